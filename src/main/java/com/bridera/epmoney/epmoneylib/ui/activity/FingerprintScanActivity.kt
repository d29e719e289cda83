/*
 * Runs the fingerprint step of an AEPS balance check or cash withdrawal. It reads the customer
 * details and API settings from the launching intent and lets the agent pick a scanner. It has the
 * presenter start the scan, then sends the captured PID XML to one of four presenter calls. The
 * presenter answers through the view callbacks, which read the response from the shared model and
 * either open TransactionDetailActivity under request code 105 or show an error. The error alerts
 * and the details screen's return path finish with RESULT_OK and an "aeps_response" parcelable,
 * while onBackPressed finishes with RESULT_CANCELED. initViews must run before any click or
 * result, because it creates the model, presenter and serializer.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.FingerprintScanActivityModel
import com.bridera.epmoney.epmoneylib.mvp.presenter.FingerprintActivityPresenter
import com.bridera.epmoney.epmoneylib.mvp.presenter.FingerprintActivityPresenterImpl
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneylib.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneylib.request_model.finger_model.uid.PidData
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneylib.utils.UtilJava
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.epmoney_1568286816_activity_fingerprint_scan.*
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.core.Persister

/**
 * Acts as the presenter's view: the presenter reaches the model through doRetriveModel and drives
 * the progress, alert and success callbacks below.
 */
class FingerprintScanActivity : BaseAcitivity(),
    FingerprintActivityPresenter.FingerprintActivityView, View.OnClickListener {

    private val TAG = FingerprintScanActivity::class.java.simpleName

    /**
     * deviceSelected and devicePackageName always change together in the spinner listener; these
     * defaults equal the position-0 pair, so a scan before any other selection uses that pair.
     */
    private var deviceSelected = "MANTRA"
    private var devicePackageName = "com.mantra.rdservice"

    /**
     * The agent's active biller: any other than the default goes to the YBL endpoints.
     */
    private var activeBiller = "ICICIAEPS"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_fingerprint_scan)
        initViews()
    }

    /**
     * Both lateinit fields are set only in initViews, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: FingerprintScanActivityModel
    private lateinit var presenter: FingerprintActivityPresenterImpl
    /**
     * Only one of these two is filled, chosen by which extra the intent carries; requestFor
     * records which one, and onActivityResult dereferences the matching one with !!.
     */
    private var aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo? = null
    private var aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo? = null
    private var pidData: PidData? = null

    /**
     * Holds the PID XML sent to the presenter; for some device labels it is cut down before
     * sending (see onActivityResult).
     */
    private var fingerData: String? = null

    /**
     * Read from the intent's "config" and "api_request" parcelables and passed unchanged to every
     * presenter API call; either stays null if the extra is missing.
     */
    private var config: PaisaNikalConfiguration? = null
    private var apiRequest: PaisaNikalRequest? = null

    // 0 for balance info and 1 for withdrawal
    private var requestFor = 0

    private fun initViews() {
        model = FingerprintScanActivityModel(viewActivity)
        presenter = FingerprintActivityPresenterImpl(this)
        // Paired with unRegisterBus in onDestroy.
        presenter.registerBus()
        // onActivityResult uses this serializer with !!, so it must be created here before any
        // scan result arrives.
        serializer = Persister()

        ivHomeBack.setOnClickListener(this)
        btnScanFingerprint.setOnClickListener(this)

        spinnerDevise.prompt = getString(R.string.scanner_device)
        // The balance extra is checked first, so an intent carrying both extras is treated as a
        // balance check. Each extra is a JSON string parsed with the app's Gson, and bank is
        // required: a null bank throws at the !!.
        if (intent.extras != null && intent.hasExtra("AepsBalanceCheckDetailInfo")) {
            val type = object : TypeToken<AepsBalanceCheckDetailInfo>() {}.type
            val json = intent.getStringExtra("AepsBalanceCheckDetailInfo")
            aepsBalanceCheckDetailInfo = PaisaNikalApp.getGson().fromJson(json, type)
            requestFor = 0

            aepsBalanceCheckDetailInfo?.let {
                tvMobileNumber.text = it.mobileNumber
                tvAadharNumber.text = it.aadharNumber
                tvBankName.text = it.bank!!.bankName
            }
        } else if (intent.extras != null && intent.hasExtra("AepsWithdrawCheckDetailInfo")) {
            val type = object : TypeToken<AepsWithdrawCheckDetailInfo>() {}.type
            val json = intent.getStringExtra("AepsWithdrawCheckDetailInfo")
            aepsWithdrawCheckDetailInfo = PaisaNikalApp.getGson().fromJson(json, type)
            requestFor = 1
            // The amount label and value are shown only for a withdrawal.
            tvAepsAmountLabel.visibility = View.VISIBLE
            tvAepsAmount.visibility = View.VISIBLE

            aepsWithdrawCheckDetailInfo?.let {
                tvMobileNumber.text = it.mobileNumber
                tvAadharNumber.text = it.aadharNumber
                tvBankName.text = it.bank!!.bankName
                tvAepsAmount.text = Utility.formatAmount(it.amount)
            }
        }

        if (intent.extras != null) {
            val bundle = intent.extras
            bundle?.let {
                config = it.getParcelable("config")
                apiRequest = it.getParcelable("api_request")
                // A missing BILLER_TYPE keeps "ICICIAEPS", so the scan result then goes to the
                // non-YBL presenter calls.
                activeBiller = it.getString("BILLER_TYPE") ?: "ICICIAEPS"
            }
        }

        spinnerDevise.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Spinner positions 0 to 3 each map to one label and service package; any other
                // position falls back to the position-0 pair.
                when(position){
                    0 -> {
                        devicePackageName = "com.mantra.rdservice"
                        deviceSelected = "MANTRA"
                    }
                    1 -> {
                        devicePackageName = "com.scl.rdservice"
                        deviceSelected = "MORPHO"
                    }
                    2 -> {
                        devicePackageName = "com.tatvik.bio.tmf20"
                        deviceSelected = "TATVIK"
                    }
                    3 -> {
                        devicePackageName = "com.acpl.registersdk"
                        deviceSelected = "STARTEK"
                    }
                    else -> {
                        devicePackageName = "com.mantra.rdservice"
                        deviceSelected = "MANTRA"
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun showProgress() {
        Utility.showProgressDialogApp(viewActivity,"")
    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()
    }

    override fun showToast(message: String) {

    }

    override fun showError(message: String) {
        Utility.showSnackBar(viewActivity.findViewById(android.R.id.content),message,Snackbar.LENGTH_LONG,true,viewActivity)
    }

    override fun showSnackBar(message: String) {
        Utility.showSnackBar(viewActivity.findViewById(android.R.id.content),message,Snackbar.LENGTH_LONG,false,viewActivity)
    }

    override fun getViewActivity(): AppCompatActivity {
        return this@FingerprintScanActivity
    }


    override fun onNetworkStateChange(isConnect: Boolean) {

    }

    override fun doRetriveModel(): FingerprintScanActivityModel {
        return model
    }

    override fun onClick(v: View?) {

        // Only the back icon and the scan button have this listener set in initViews, so these two
        // ids are the only cases.
        when (v!!.id) {
            R.id.ivHomeBack -> presenter.onBackPressed()
            R.id.btnScanFingerprint -> {
                // If the selected service package is not installed, no scan is started from this
                // tap and the agent is told that the capture failed.
                if(Utility.isAppInstalled(this, devicePackageName).not()){
                    Utility.showAlert(this, getString(R.string.unable_capture))
                    return
                }
                presenter.openFingerScanner(devicePackageName)
            }

        }
    }

    /**
     * Undoes the registerBus from initViews and cancels the presenter's outstanding requests.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.unRegisterBus()
        presenter.cancelAllRequest()
    }

    private var serializer: Serializer? = null

    @SuppressLint("HardwareIds")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request code 104 result must be OK and carry PID_DATA. The XML is first parsed into
        // PidData, and any exception there or later lands in the catch, which shows the
        // unable-capture alert and hides the progress dialog.
        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            val result = data.getStringExtra("PID_DATA")
            result?.let {
                try {
                    pidData = serializer!!.read(PidData::class.java, it)
                    // Only a response the presenter accepts goes on; otherwise nothing is sent,
                    // and the agent can tap scan again.
                    if(presenter.isValidResponse(result)){
                        fingerData = result
                        // Applies only when the XML has a declaration and the label is one of the
                        // three non-default devices. equals with true ignores case, so "MORPHO"
                        // matches "morpho". The string is then marked with APPEND_FLAG and cut by
                        // UtilJava.getSubString using that marker and "<PidData>".
                        if(fingerData!!.contains("<?xml") && (deviceSelected.equals("startek",true) ||
                                    deviceSelected.equals("morpho",true) ||
                                    deviceSelected.equals("tatvik",true))) {
                            fingerData += "APPEND_FLAG"
                            fingerData = UtilJava.getSubString(fingerData, "APPEND_FLAG", "<PidData>")
                        }
                        ivFingerprint.setImageResource(R.drawable.ic_fingerprint_green)
                        // requestFor picks the operation and activeBiller picks the endpoint
                        // family, giving four calls. For example, requestFor 1 with BILLER_TYPE
                        // "X" calls getAepsWithdrawalYbl.
                        if(requestFor == 0) {
                            if (activeBiller != "ICICIAEPS") presenter.getAepsBalanceInfoYbl(aepsBalanceCheckDetailInfo!!,config,apiRequest,fingerData!!) else
                            presenter.getAepsBalanceInfo(aepsBalanceCheckDetailInfo!!,config,apiRequest,fingerData!!)
                        } else {
                            if (activeBiller != "ICICIAEPS") presenter.getAepsWithdrawalYbl(aepsWithdrawCheckDetailInfo!!,config,apiRequest,fingerData!!) else
                            presenter.getAepsWithdrawal(aepsWithdrawCheckDetailInfo!!,config,apiRequest,fingerData!!)
                        }
                    }
                } catch (e: Exception) {
                    Utility.showAlert(this,getString(R.string.unable_capture))
                    hideProgress()
                }
            }
        }
        // This is the return from TransactionDetailActivity, started with 105 in the success
        // callbacks. Its aeps_response is copied into a new intent and passed up as RESULT_OK, so
        // the caller gets the parcelable the details screen returned.
        if(requestCode == 105 && resultCode == RESULT_OK){
            if(data!!.extras != null) {
                val bundle = data.extras
                bundle?.let {
                    val aepsTransactionResponse: AepsTransactionResponse = it.getParcelable("aeps_response")
                    Log.e(TAG, "budle_come: $aepsTransactionResponse")
                    val returnIntent = Intent()
                    val returnBundle = Bundle()
                    returnBundle.putParcelable("aeps_response",aepsTransactionResponse)
                    returnIntent.putExtras(returnBundle)
                    viewActivity.setResult(RESULT_OK, returnIntent)
                    viewActivity.finish()
                }
            }
        }
    }

    /**
     * Reads the response the presenter stored on the model. With RESPCODE 300, it serializes the
     * response to JSON and opens the details screen with type 0 and the balance customer's mobile
     * number. With any other code, it shows RESPMSG, and the alert's button listener finishes with
     * the response as aeps_response.
     */
    override fun balnceCheckSuccess() {
        val aepsWalletResponse = doRetriveModel().fingerprintScanActivityDomain.aepsTransactionResponse
        if(aepsWalletResponse.RESPCODE == 300){
            val type = object : TypeToken<AepsTransactionResponse>() {}.type
            val json = PaisaNikalApp.getGson().toJson(aepsWalletResponse,type)
            val intent = Intent(viewActivity,TransactionDetailActivity::class.java)
            intent.putExtra("AEPS_TRANSACTION",json)
            intent.putExtra("AEPS_TRANSACTION_TYPE",0)
            intent.putExtra("MOBILE_NUMBER",aepsBalanceCheckDetailInfo!!.mobileNumber)
            startActivityForResult(intent,105)
        } else {
            Utility.showAlert(viewActivity, "Error", aepsWalletResponse.RESPMSG, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val returnIntent = Intent()
                    val returnBundle = Bundle()
                    returnBundle.putParcelable("aeps_response",aepsWalletResponse)
                    returnIntent.putExtras(returnBundle)
                    viewActivity.setResult(RESULT_OK, returnIntent)
                    viewActivity.finish()
                }
            })
        }
    }

    /**
     * Follows the same flow as balnceCheckSuccess, but with type 1 and the withdrawal details,
     * which must be non-null here.
     */
    override fun cashWithdrawalSuccess() {
        val aepsWalletResponse = doRetriveModel().fingerprintScanActivityDomain.aepsTransactionResponse
        if(aepsWalletResponse.RESPCODE == 300){
            val type = object : TypeToken<AepsTransactionResponse>() {}.type
            val json = PaisaNikalApp.getGson().toJson(aepsWalletResponse,type)
            val intent = Intent(viewActivity,TransactionDetailActivity::class.java)
            intent.putExtra("AEPS_TRANSACTION",json)
            intent.putExtra("AEPS_TRANSACTION_TYPE",1)
            intent.putExtra("MOBILE_NUMBER",aepsWithdrawCheckDetailInfo!!.mobileNumber)
            startActivityForResult(intent,105)
        } else {
            Utility.showAlert(viewActivity, "Error", aepsWalletResponse.RESPMSG, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val returnIntent = Intent()
                    val returnBundle = Bundle()
                    returnBundle.putParcelable("aeps_response",aepsWalletResponse)
                    returnIntent.putExtras(returnBundle)
                    viewActivity.setResult(RESULT_OK, returnIntent)
                    viewActivity.finish()
                }
            })
        }
    }

    /**
     * Copies the error code and message onto the model's response so the caller receives them in
     * aeps_response. The code arrives as text and is converted with toInt, so "500" becomes 500,
     * and a non-numeric code throws.
     */
    override fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse) {
        Log.e(TAG, "Error: $apiErrorResponse")
        val aepsWalletResponse = doRetriveModel().fingerprintScanActivityDomain.aepsTransactionResponse
        aepsWalletResponse.RESPCODE = apiErrorResponse.RESPCODE.toInt()
        aepsWalletResponse.RESPMSG = apiErrorResponse.RESPMSG
        Utility.showAlert(viewActivity, "Error", apiErrorResponse.RESPMSG, object : View.OnClickListener {
            override fun onClick(view: View?) {
                val returnIntent = Intent()
                val returnBundle = Bundle()
                returnBundle.putParcelable("aeps_response",aepsWalletResponse)
                returnIntent.putExtras(returnBundle)
                viewActivity.setResult(RESULT_OK, returnIntent)
                viewActivity.finish()
            }
        })
    }

    /**
     * Overrides system back to finish with RESULT_CANCELED and an empty intent, so no
     * aeps_response reaches the caller; the back icon goes through presenter.onBackPressed
     * instead.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        viewActivity.setResult(RESULT_CANCELED, returnIntent)
        viewActivity.finish()
    }
}
