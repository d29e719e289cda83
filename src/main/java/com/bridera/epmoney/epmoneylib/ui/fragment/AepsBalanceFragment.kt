/*
 * Collects an Aadhaar number, mobile number, bank and terms consent for an AEPS balance check,
 * then passes the filled request to a fingerprint scan screen and relays that screen's result back
 * to the host activity. The configuration, API request and biller come in through the
 * OnSetAepsTransactionRequest callback. That callback must run before onViewCreated for the
 * version label and mobile field to be set, and before proceed is tapped, because onClick
 * dereferences apiRequest. Request codes connect the flows: 102 for the QR scanner, 103 for bank
 * selection and 105 for the fingerprint scan. The click handler fills the model's detail object,
 * and proceedForBalanceCheck later serializes that same object.
 */
package com.bridera.epmoney.epmoneylib.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseFragment
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.AepsBalanceFragmentModel
import com.bridera.epmoney.epmoneylib.mvp.presenter.AepsBalanceFragmentPresenter
import com.bridera.epmoney.epmoneylib.mvp.presenter.AepsBalanceFragmentPresenterImpl
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import com.bridera.epmoney.epmoneylib.ui.activity.FingerprintScanActivity
import com.bridera.epmoney.epmoneylib.ui.activity.QRCodeScanActivity
import com.bridera.epmoney.epmoneylib.ui.activity.SelectBankActivity
import com.bridera.epmoney.epmoneylib.ui.activity.TermsAndConditionActivity
import com.bridera.epmoney.epmoneylib.ui.listener.OnSetAepsTransactionRequest
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.epmoney_1568286816_fragment_aeps_balance.*

class AepsBalanceFragment : BaseFragment(), AepsBalanceFragmentPresenter.AepsBalanceFragmentPresenterView, View.OnClickListener {


    private val TAG = "AepsBalanceFragment"

    // Extra key that onActivityResult reads the scanned value from when the QR scanner returns
    // with code 102.
    private val UID = "uid"

    private lateinit var mView: View
    private lateinit var presenter: AepsBalanceFragmentPresenterImpl
    private lateinit var model: AepsBalanceFragmentModel
    // Stays null until a bank comes back with code 103, so a proceed tap before that copies null
    // into the request.
    private var bank: SelectBankResponse.DATA? = null
    private var configuration: PaisaNikalConfiguration? = null
    private var apiRequest: PaisaNikalRequest? = null
    // Default biller, replaced by the callback and forwarded to the scan screen as BILLER_TYPE.
    private var activeBiller: String = "ICICIAEPS"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.epmoney_1568286816_fragment_aeps_balance, container, false)
        return mView
    }

    // Stores the three values pushed in by the host through getSetAepsTransactionRequest.
    // onViewCreated reads them only once, so values set later skip the labels but are still used
    // by onClick and proceedForBalanceCheck.
    var onSetAepsTransactionRequest: OnSetAepsTransactionRequest = object : OnSetAepsTransactionRequest {
        override fun setAepsTransactionRequest(configuration: PaisaNikalConfiguration, apiRequest: PaisaNikalRequest, activeBiller: String) {
            Log.e(TAG, "config: $configuration")
            Log.e(TAG, "apiRequest: $apiRequest")
            this@AepsBalanceFragment.apiRequest = apiRequest
            this@AepsBalanceFragment.configuration = configuration
            this@AepsBalanceFragment.activeBiller = activeBiller
        }
    }

    fun getSetAepsTransactionRequest(): OnSetAepsTransactionRequest {
        return this.onSetAepsTransactionRequest
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Both are lateinit, so doRetriveModel or any presenter call made before this point throws
        // UninitializedPropertyAccessException.
        model = AepsBalanceFragmentModel(viewActivity)
        presenter = AepsBalanceFragmentPresenterImpl(this)


        btnAepsProceedBalance.setOnClickListener(this)
        aepssearch_edtbank.setOnClickListener(this)

        aeps_txttnc.setOnClickListener(this)

        Log.e(TAG, "onViewCreated: ")
        if (configuration != null) {
            // Only the exact environment "network_sand_box" gets the UAT prefix; any other value,
            // including null, shows "Version".
            if (configuration?.environment?.isNotEmpty() == true && configuration?.environment.equals("network_sand_box")) {
                btnAppVersionCode.text = "UAT " + Utility.getAppVersion(viewActivity)

            } else {
                btnAppVersionCode.text = "Version " + Utility.getAppVersion(viewActivity)
            }
        }

        if (apiRequest != null) {
            // A preset non-empty mobile number is written into the field, and the field is locked
            // so the user cannot change it.
            if (apiRequest?.mobileNumber?.isNotEmpty() == true) {
                inputTextAepsMobileNumber.isErrorEnabled = false
                inputTextAepsMobileNumber.isEnabled = false
                inputTextAepsMobileNumber.editText!!.setText(apiRequest?.mobileNumber)

            }
        }


        // A tap on the right-hand drawable of the Aadhaar field opens the QR scanner
        inputAepsAadharMobile.editText!!.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {

                // Compound drawables come as left, top, right, bottom, so index 2 is the
                // right-hand one.
                val DRAWABLE_RIGHT = 2

                if (event!!.action == MotionEvent.ACTION_UP) {
                    // The hit zone is the drawable's width measured from the right edge; with a
                    // 600 px field and a 48 px drawable, a release at x of 552 or more counts.
                    if (event.x >= (inputAepsAadharMobile.editText!!.getWidth() - inputAepsAadharMobile.editText!!.getCompoundDrawables().get(DRAWABLE_RIGHT).getBounds().width())) {
                        if (Utility.hasCameraPermission(viewActivity)) {
                            val intent = Intent(viewActivity, QRCodeScanActivity::class.java)
                            startActivityForResult(intent, 102)
                            return true
                        } else {
                            // Without camera permission the presenter is asked to request it, and
                            // the touch is not consumed.
                            presenter.askForCameraPermission()
                        }
                    }
                }
                // Returning false lets the EditText handle the touch as usual, for focus and
                // cursor placement.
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
        // Differs from showSnackBar only in the boolean flag passed to Utility.showSnackBar.
        Utility.showSnackBar(viewActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, true, viewActivity)

    }


    override fun showSnackBar(message: String) {
        Utility.showSnackBar(viewActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, false, viewActivity)
    }

    override fun doRetriveModel(): AepsBalanceFragmentModel {
        return model
    }

    override fun onClick(view: View?) {

        when (view!!.id) {
            R.id.btnAepsProceedBalance -> {
                // The model's detail object is changed in place; proceedForBalanceCheck serializes
                // this same instance, so these assignments must happen before the presenter call.
                val aepsBalanceRequest = doRetriveModel().aepsBalanceCheckDetailInfo
                aepsBalanceRequest.aadharNumber = inputAepsAadharMobile.editText!!.text.toString()
                aepsBalanceRequest.bank = bank
                aepsBalanceRequest.mobileNumber = inputTextAepsMobileNumber.editText!!.text.toString()
                aepsBalanceRequest.policyCheck = aeps_chktnc.isChecked
                // Throws if the host never called setAepsTransactionRequest.
                aepsBalanceRequest.latitude = apiRequest!!.latitude
                aepsBalanceRequest.longitude = apiRequest!!.longitude
                aepsBalanceRequest.imei = apiRequest!!.imei
                presenter.proceedForAepsBalanceCheck()
            }
            R.id.aepssearch_edtbank -> {
                val intent = Intent(viewActivity, SelectBankActivity::class.java)
                startActivityForResult(intent, 103)
            }
            R.id.aeps_txttnc -> {
                startActivity(Intent(viewActivity, TermsAndConditionActivity::class.java))
            }
        }


    }

    // Sends the configuration and API request as parcelables, and the detail info as a Gson JSON
    // string, to the fingerprint scan screen under code 105.
    override fun proceedForBalanceCheck() {
        val bundle = Bundle()
        bundle.putParcelable("config", configuration)
        bundle.putParcelable("api_request", apiRequest)
        bundle.putString("BILLER_TYPE", activeBiller)
        // The TypeToken fixes the declared type for Gson, so the fields are serialized as
        // AepsBalanceCheckDetailInfo.
        val type = object : TypeToken<AepsBalanceCheckDetailInfo>() {}.type
        val json = PaisaNikalApp.getGson().toJson(doRetriveModel().aepsBalanceCheckDetailInfo, type)
        val intent = Intent(viewActivity, FingerprintScanActivity::class.java)
        intent.putExtra("AepsBalanceCheckDetailInfo", json)
        intent.putExtras(bundle)
        startActivityForResult(intent, 105)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // When permission 101 is granted, the scanner opens right away, so the user does not have
        // to tap the drawable again.
        if (requestCode == 101) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(viewActivity, QRCodeScanActivity::class.java)
                startActivityForResult(intent, 102)
                return
            }
        }

        if (requestCode == 101) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The scanned value goes straight into the Aadhaar EditText and is read from there on the
        // next proceed tap.
        if (data != null && requestCode == 102 && resultCode == Activity.RESULT_OK) {
            val uid = data.getStringExtra(UID)
            Log.e(TAG, "UID_COME: $uid")
            edtAepsAadharNumber.setText(uid)
        }

        // The selected bank arrives as JSON under "SelectedBank". It is kept in bank for the next
        // proceed tap, and its name is shown in the search field.
        if (data != null && requestCode == 103 && resultCode == Activity.RESULT_OK) {
            val type = object : TypeToken<SelectBankResponse.DATA>() {}.type
            val json = data.getStringExtra("SelectedBank")
            bank = PaisaNikalApp.getGson().fromJson(json, type)
            aepssearch_edtbank.setText(bank!!.bankName)
        }

        // On success, the AepsTransactionResponse is forwarded unchanged under the same
        // "aeps_response" key with RESULT_OK, and the host activity finishes.
        if (data != null && requestCode == 105 && resultCode == Activity.RESULT_OK && data.extras != null) {
            val bundle = data.extras
            if (bundle != null) {

                val apiResponse = bundle.getParcelable<Parcelable>("aeps_response") as AepsTransactionResponse

                Log.e(TAG, "budle_come: " + apiResponse)
                val returnIntent = Intent()

                val returnBundle = Bundle()
                returnBundle.putParcelable("aeps_response", apiResponse)
                returnIntent.putExtras(returnBundle)

                viewActivity.setResult(Activity.RESULT_OK, returnIntent)
                viewActivity.finish()
            }
        }


        // A cancellation that carries an intent becomes a response with RESPCODE 601 and the
        // localized cancel message, returned with RESULT_CANCELED. A cancellation with null data
        // matches no branch and leaves the activity open.
        if (data != null && requestCode == 105 && resultCode == Activity.RESULT_CANCELED) {
            val apiResponse = AepsTransactionResponse()
            apiResponse.RESPCODE = 601
            apiResponse.RESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)
            val returnIntent = Intent()

            val returnBundle = Bundle()
            returnBundle.putParcelable("aeps_response", apiResponse)
            returnIntent.putExtras(returnBundle)
            viewActivity.setResult(Activity.RESULT_CANCELED, returnIntent)
            viewActivity.finish()
        }

    }

}
