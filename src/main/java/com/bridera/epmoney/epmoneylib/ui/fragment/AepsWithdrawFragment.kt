/*
 * Collects the inputs for an AEPS cash withdrawal: Aadhaar or mobile entry, bank, amount and a
 * terms checkbox. It then hands them to the presenter, starts the fingerprint screen, and passes
 * that screen's outcome back to the host activity as its result. The host is expected to deliver
 * configuration, request and biller through onSetAepsTransactionRequest before the view is
 * created, because onViewCreated reads them only once. Three request codes tie the flow together:
 * 102 for the QR scanner, 103 for the bank picker and 105 for the fingerprint screen.
 */
package com.bridera.epmoney.epmoneylib.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseFragment
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.AepsWithdrawFragmentModel
import com.bridera.epmoney.epmoneylib.mvp.presenter.AepsWithdrawFragmentPresenter
import com.bridera.epmoney.epmoneylib.mvp.presenter.AepsWithdrawFragmentPresenterImpl
import com.bridera.epmoney.epmoneylib.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import com.bridera.epmoney.epmoneylib.ui.activity.FingerprintScanActivity
import com.bridera.epmoney.epmoneylib.ui.activity.QRCodeScanActivity
import com.bridera.epmoney.epmoneylib.ui.activity.SelectBankActivity
import com.bridera.epmoney.epmoneylib.ui.activity.TermsAndConditionActivity
import com.bridera.epmoney.epmoneylib.ui.listener.OnSetAepsTransactionRequest
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.reflect.TypeToken

/**
 * Acts as the presenter's view and as the single click listener for every tappable control,
 * branching on view id in onClick.
 */
class AepsWithdrawFragment : BaseFragment(), AepsWithdrawFragmentPresenter.AepsWithdrawFragmentPresenterView, View.OnClickListener {
    /**
     * Extra key read from the QR scanner's result intent.
     */
    private val UID = "uid"
    private val TAG = "AepsWithdrawFragment"

    private lateinit var presenter: AepsWithdrawFragmentPresenterImpl
    private lateinit var model: AepsWithdrawFragmentModel
    /**
     * Stays null until the bank picker returns successfully; it is copied into the request model
     * on each proceed tap, null or not.
     */
    private var bank: SelectBankResponse.DATA? = null

    private var apiRequest : PaisaNikalRequest? = null
    private var configuration : PaisaNikalConfiguration? = null
    /**
     * Default biller used until the host listener overrides it; it is forwarded to the fingerprint
     * screen as BILLER_TYPE.
     */
    private var activeBiller = "ICICIAEPS"

    /**
     * Only stores the values. Fields already filled during view setup are not refreshed if this is
     * called after onViewCreated, though the stored values still reach proceedForWthdrawal.
     */
    var onSetAepsTransactionRequest: OnSetAepsTransactionRequest  =  object : OnSetAepsTransactionRequest{
        override fun setAepsTransactionRequest(
            configuration: PaisaNikalConfiguration,
            apiRequest: PaisaNikalRequest,
            activeBiller: String
        ) {
            Log.e(TAG, "config: "+configuration)
            Log.e(TAG, "apiRequest: "+apiRequest)

            this@AepsWithdrawFragment.apiRequest = apiRequest
            this@AepsWithdrawFragment.configuration = configuration
            this@AepsWithdrawFragment.activeBiller = activeBiller


        }

    }

    // Same listener as onSetAepsTransactionRequest
    fun getSetAepsTransactionRequest(): OnSetAepsTransactionRequest = onSetAepsTransactionRequest

    private lateinit var mView : View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is kept in mViewv as well, while the rest of the class looks views up
        // through requireView().
        mView  = inflater.inflate(R.layout.epmoney_1568286816_fragment_aeps_withdraw, container, false)
        return mView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Model and presenter are lateinit and created only here. doRetriveModel, onClick and
        // onDestroy all depend on this having run first.
        this@AepsWithdrawFragment.model = AepsWithdrawFragmentModel(viewActivity)
        this@AepsWithdrawFragment.presenter = AepsWithdrawFragmentPresenterImpl(this@AepsWithdrawFragment)
        // Registration is undone in onDestroy, so each created view pairs one registerBus with one
        // unRegisterBus.
        this@AepsWithdrawFragment.presenter.registerBus()
        // The label reads "UAT <version>" only when the environment equals exactly this value. A
        // null, empty or different environment gives "Version <version>", and with no
        // configuration at all the label is left as inflated.
        configuration?.run {
            if (environment?.isNotEmpty()==true)
                if (this.environment == "network_sand_box") {
                    requireView().findViewById<TextView>(R.id.btnAppVersionCode).text =
                        "UAT ${Utility.getAppVersion(viewActivity)}"
                } else requireView().findViewById<TextView>(R.id.btnAppVersionCode).text =
                    "Version ${Utility.getAppVersion(viewActivity)}"
            else  requireView().findViewById<TextView>(R.id.btnAppVersionCode).text =
                "Version ${Utility.getAppVersion(viewActivity)}"

        }


        // A non-empty mobile number causes both mobile and amount to be prefilled from the request
        // and locked. With an empty mobile number neither field is touched, even if the request
        // carries an amount.
        apiRequest?.run {
            if (mobileNumber.isNotEmpty()==true)
            {
            requireView().findViewById<TextInputLayout>(R.id.tvAepsMobileNumber).isErrorEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.tvAepsMobileNumber).isEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.tvAepsMobileNumber).editText!!.setText(apiRequest!!.mobileNumber)

            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).isErrorEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).isEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).editText!!.setText(apiRequest!!.amount)
            }
        }


        // Preset-amount chips, proceed, bank field and terms link all route into onClick below.
        requireView().findViewById<TextView>(R.id.tvAmount100).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAmount100).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAmount500).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAmount1000).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAmount2000).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnAepsProceed).setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.aepssearch_edtbank).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.aeps_txttnc).setOnClickListener(this)
        // The touch listener, rather than a click listener, is used so that taps on the field's
        // right-hand icon can be told apart from taps on the text.
        this@AepsWithdrawFragment.requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile).editText!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val DRAWABLE_RIGHT = 2
                if (event!!.getAction() == MotionEvent.ACTION_UP) {
                    // Touch on the right drawable opens the QR scanner
                    if (event.getX() >= this@AepsWithdrawFragment.requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile).editText!!.getWidth() - this@AepsWithdrawFragment.requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile).editText!!.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                        // Without camera permission it asks the presenter to request it and
                        // returns false, so the field still handles the touch normally.
                        if (Utility.hasCameraPermission(this@AepsWithdrawFragment.getViewActivity())) {
                            val intent = Intent(
                                this@AepsWithdrawFragment.getViewActivity(),
                                QRCodeScanActivity::class.java
                            )
                            this@AepsWithdrawFragment.startActivityForResult(intent,
                                102)
                            return true
                        } else {
                            this@AepsWithdrawFragment.presenter.askForCameraPermission()
                            return false
                        }
                    }
                }
                // Any touch other than ACTION_UP, or outside the icon, falls through to the
                // EditText's default handling.
                return false
            }
        })
    }

    override fun showProgress() {
        Utility.showProgressDialogApp(viewActivity, "")

    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()
    }

    override fun showToast(message: String) {

    }

    override fun showError(message: String) {
        // Snackbars attach to the activity's content root, so they show whichever fragment is
        // visible. viewActivity!! throws if the fragment is detached.
        val toastView =
            viewActivity!!.findViewById<View>(android.R.id.content) // Direct root view
        Utility.showSnackBar(toastView, message, Snackbar.LENGTH_LONG, true, getViewActivity())

    }

    override fun showSnackBar(message: String) {
        val toastView =
            viewActivity!!.findViewById<View>(android.R.id.content) // Direct root view
        // Differs from showError only in the false flag passed to Utility.showSnackBar.
        Utility.showSnackBar(toastView, message, Snackbar.LENGTH_LONG, false, getViewActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        this@AepsWithdrawFragment.presenter.unRegisterBus()
    }

    override fun doRetriveModel(): AepsWithdrawFragmentModel {
        return this@AepsWithdrawFragment.model
    }

    override fun onClick(v: View?) {
        // Each preset chip overwrites whatever amount is in the field with a fixed string.
        when (v!!.id) {
            R.id.tvAmount100 -> requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).editText!!.setText("500")
            R.id.tvAmount500 -> requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).editText!!.setText("1000")
            R.id.tvAmount1000 -> requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).editText!!.setText("2000")
            R.id.tvAmount2000 -> requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).editText!!.setText("3000")
            // The picker's answer comes back through onActivityResult under code 103 as JSON.
            R.id.aepssearch_edtbank -> {
                val intent = Intent(viewActivity, SelectBankActivity::class.java)
                startActivityForResult(intent, 103)

            }
            R.id.aeps_txttnc -> startActivity(
                Intent(
                    viewActivity,
                    TermsAndConditionActivity::class.java
                )
            )
            R.id.btnAepsProceed -> {
                // The model's shared request instance is mutated in place, so proceedForWthdrawal
                // later serializes exactly these values. Every field is read fresh on each tap,
                // including an unchecked terms box.
                val aepsWithdrawRequest = this@AepsWithdrawFragment.doRetriveModel().aepsWithdrawDetailInfo
                aepsWithdrawRequest.aadharNumber = (this@AepsWithdrawFragment.requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile).editText!!.text).toString()
                aepsWithdrawRequest.bank = bank
                aepsWithdrawRequest.mobileNumber = (this@AepsWithdrawFragment.requireView().findViewById<TextInputLayout>(R.id.tvAepsMobileNumber).editText!!.text).toString()
                aepsWithdrawRequest.amount = (this@AepsWithdrawFragment.requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEnterAmount).editText!!.text).toString()
                aepsWithdrawRequest.policyCheck = this@AepsWithdrawFragment.requireView().findViewById<CheckBox>(R.id.aeps_chktnc).isChecked
                this@AepsWithdrawFragment.presenter.proceedForAepsWithdraw()
            }

        }
    }

    /**
     * Presenter-view callback that launches the fingerprint screen with configuration, original
     * request and biller in a bundle, plus the filled request model as JSON.
     */
    override fun proceedForWthdrawal() {
        val bundle = Bundle()
        bundle.putParcelable("config",configuration)
        bundle.putParcelable("api_request",apiRequest)
        bundle.putString("BILLER_TYPE",activeBiller)
        // The TypeToken makes Gson serialize using the declared AepsWithdrawCheckDetailInfo type.
        val type = object : TypeToken<AepsWithdrawCheckDetailInfo>() {}.type
        val json = PaisaNikalApp.getGson().toJson(doRetriveModel().aepsWithdrawDetailInfo, type)
        val intent = Intent(this@AepsWithdrawFragment.getViewActivity(), FingerprintScanActivity::class.java)
        intent.putExtra("AepsWithdrawCheckDetailInfo", json)
        intent.putExtras(bundle)
        // Code 105 links this launch to the success and cancel branches of onActivityResult.
        this@AepsWithdrawFragment.startActivityForResult(intent, 105)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scanned value is written into edtAepsAadharNumber, while proceed reads the Aadhaar
        // from inputAepsAadharMobile's edit text.
        if (data != null && requestCode == 102 && resultCode == Activity.RESULT_OK) {
            val uidCome = data.getStringExtra(UID)
            Log.e(TAG, "UID_COME: " + uidCome)
            this@AepsWithdrawFragment.requireView().findViewById<EditText>(R.id.edtAepsAadharNumber).setText(uidCome)
        }

        if (data != null && requestCode == 103 && resultCode == Activity.RESULT_OK) {

            val type = object : TypeToken<SelectBankResponse.DATA>() {}.type
            // The selected bank arrives as a JSON string under "SelectedBank". It is stored for
            // the next proceed tap and its name is shown in the bank field.
            bank = PaisaNikalApp.getGson().fromJson(data.getStringExtra("SelectedBank"), type)
            requireView().findViewById<TextInputEditText>(R.id.aepssearch_edtbank).setText(bank!!.bankName)
        }

        // On success the fingerprint screen's response parcelable is passed unchanged to the host
        // under the same "aeps_response" key, and the host activity finishes.
        if (data != null && requestCode == 105 && resultCode == Activity.RESULT_OK && data.extras != null)
        {
            val bundle = data.extras
            if (bundle != null) {
                val aepsCashWithdrawResponse = bundle.getParcelable<AepsTransactionResponse>("aeps_response")
                Log.e(TAG, "budle_come: " + aepsCashWithdrawResponse!!)

                val returnIntent = Intent()
                val returnBundle = Bundle()
                returnBundle.putParcelable("aeps_response", aepsCashWithdrawResponse)
                returnIntent.putExtras(returnBundle)

                getViewActivity().setResult(Activity.RESULT_OK, returnIntent)
                getViewActivity().finish()
            }
        }
        // Only a cancellation that carries a data intent is handled. A cancel with null data
        // leaves this screen open with no result set.
        if (data != null && requestCode == 105 && resultCode == Activity.RESULT_CANCELED )
        {
            // A response is built here instead of relayed, so the host always receives an
            // "aeps_response" on this path.
            val aepsCashWithdrawResponse = AepsTransactionResponse()
            // The code is set to 601 alongside the user-cancelled message, and the result is
            // posted as RESULT_CANCELED.
            aepsCashWithdrawResponse.RESPCODE = 601
            aepsCashWithdrawResponse.RESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)
            val returnIntent = Intent()
            val returnBundle = Bundle()
            returnBundle.putParcelable("aeps_response", aepsCashWithdrawResponse)
            returnIntent.putExtras(returnBundle)

            getViewActivity().setResult(Activity.RESULT_CANCELED, returnIntent)
            getViewActivity().finish()

        }


    }

}
