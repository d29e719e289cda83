/*
 * Shows a confirmation screen for one of four micro-transactions, chosen by the request's
 * serviceCode, then hands the transaction to an SDK activity and returns its outcome to the
 * caller. The launching intent supplies "config" and "api_request". initviews fills the screen and
 * wires the two click targets. onClick, once the terms checkbox is ticked, asks the presenter to
 * start the chosen transaction, or for codes 3 and 4 first opens the SDK's device pairing screen.
 * transactionSuccess forwards the model's encrypted response to MainTransactionActivity under
 * request code 1. onActivityResult then opens TransactionDetailActivity under code 106 and passes
 * that screen's "FINO_TRANSACTION_RESPONSE" parcel back through setResult and finish.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.MicroTransactionActivityModel
import com.bridera.epmoney.epmoneylib.mvp.presenter.MicroTransactionActivityPresenter
import com.bridera.epmoney.epmoneylib.mvp.presenter.MicroTransactionActivityPresenterImpl
import com.bridera.epmoney.epmoneylib.response_model.MicroTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalTransactionResponse
import com.bridera.epmoney.epmoneylib.utils.PaisaNikalConfig.FINO_API_PARAM_VALUES
import com.bridera.epmoney.epmoneylib.utils.PaisaNikalConfig.UI
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.finopaytech.finosdk.activity.DeviceSettingActivity
import com.finopaytech.finosdk.activity.MainTransactionActivity
import com.finopaytech.finosdk.encryption.AES_BC
import com.finopaytech.finosdk.helpers.Utils
import com.finopaytech.finosdk.models.ErrorSingletone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as the presenter's view: the presenter reaches the screen only through the overridden view
 * methods, and it reaches the model through doRetriveModel.
 */
class MicroTransactionActivity : BaseAcitivity(), View.OnClickListener,
    MicroTransactionActivityPresenter.MicroTransactionActivityView {
    /**
     * Every Log call uses this tag. Its 24 characters exceed the 23 that lint allows, which is why
     * LongLogTag is suppressed on the methods that log.
     */
    private  val TAG = "MicroTransactionActivity"
    /**
     * Assigned in initviews during onCreate, so doRetriveModel and the presenter callbacks must
     * not run before then.
     */
    private lateinit var model: MicroTransactionActivityModel
    private lateinit var presenter: MicroTransactionActivityPresenterImpl
    /**
     * Both stay null until read from the launching intent's extras. Later code dereferences
     * apiRequest with !!, so an intent without "api_request" makes the screen throw
     * NullPointerException.
     */
    private var config: PaisaNikalConfiguration? = null
    private var apiRequest: PaisaNikalRequest? = null
    /**
     * Stays empty until transactionSuccess sets it, and is sent as "REQUEST_ID" on the failure
     * screen.
     */
    private var requestId = ""
    /**
     * Kept apart from request codes 1 and 106 so onActivityResult can tell the pairing result from
     * the two transaction results.
     */
    private  val CODE_DEVICE_PAIRED = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_micro_transaction)
        initviews()

    }


    @SuppressLint("LongLogTag")
    private fun initviews() {
        // The presenter gets this activity as its view. registerBus here is paired with
        // unRegisterBus in onDestroy.
        model = MicroTransactionActivityModel(getViewActivity())
        presenter = MicroTransactionActivityPresenterImpl(this)
        presenter.registerBus()

        if (intent.extras != null) {
            val bundle = intent.extras
            if (bundle != null) {
                config = bundle.getParcelable("config")
                apiRequest = bundle.getParcelable("api_request")
            }
        }

        // When config is null the version label is left unset and execution falls through to the
        // common setup below.
        config?.let {
          // The sandbox branch does the same setup as the lines after the block and then returns
          // early, so the two paths differ only in the "UAT" versus "Version" label prefix.
          if(it.environment.isNotEmpty() && it.environment == "network_sand_box"){
              Log.e(TAG, "UAT: " + Utility.getAppVersion(getViewActivity()))
              var appversionCode = findViewById<TextView>(R.id.btnAppVersionCode)
              appversionCode.text = "UAT " + Utility.getAppVersion(getViewActivity())

              fillTransactionDate()

              findViewById<ImageView>(R.id.ivHomeBack).setOnClickListener(this)
              findViewById<Button>(R.id.btnProceed).setOnClickListener(this)
              return
          }else{
              Log.e(TAG, "Version: " + Utility.getAppVersion(getViewActivity()))
              var appversionCode = findViewById<TextView>(R.id.btnAppVersionCode)
              appversionCode.text = "Version " + Utility.getAppVersion(getViewActivity())
          }
        }


        fillTransactionDate()

        findViewById<ImageView>(R.id.ivHomeBack).setOnClickListener(this)
        findViewById<Button>(R.id.btnProceed).setOnClickListener(this)
    }

    private fun fillTransactionDate() {

        // parseInt throws NumberFormatException if serviceCode is not numeric. A code outside 1 to
        // 4 matches no branch and leaves the layout's default icon and texts. For example, "2"
        // hides both amount views and labels the button for a balance check.
        when(Integer.parseInt(apiRequest!!.serviceCode)){
            1->{
                findViewById<ImageView>(R.id.ivMicroTransactionServiceType).setImageResource(R.drawable.ic_fino_aeps_services)
                findViewById<Button>(R.id.btnProceed).text = resources.getString(R.string.proceed_for_withdrawal)
                findViewById<TextView>(R.id.tvServiceName).text = "Fino AEPS cash withdrawal"

            }

            2->{
                findViewById<ImageView>(R.id.ivMicroTransactionServiceType).setImageResource(R.drawable.ic_fino_aeps_services)
                findViewById<TextView>(R.id.tvAmountLabel).visibility =View.GONE
                findViewById<TextView>(R.id.tvAmount).visibility =View.GONE

                findViewById<Button>(R.id.btnProceed).text = resources.getString(R.string.proceed_for_balance_check)
                findViewById<TextView>(R.id.tvServiceName).text = "Fino AEPS balance inquiry"
            }

            3->{
                findViewById<ImageView>(R.id.ivMicroTransactionServiceType).setImageResource(R.drawable.ic_ep_atm)
                findViewById<Button>(R.id.btnProceed).text = resources.getString(R.string.proceed_for_withdrawal)
                findViewById<TextView>(R.id.tvServiceName).text = "ATM cash withdrawal"
            }

            4->{
                findViewById<ImageView>(R.id.ivMicroTransactionServiceType).setImageResource(R.drawable.ic_ep_atm)
                findViewById<TextView>(R.id.tvAmountLabel).visibility =View.GONE
                findViewById<TextView>(R.id.tvAmount).visibility =View.GONE

                findViewById<Button>(R.id.btnProceed).text = resources.getString(R.string.proceed_for_balance_check)
                findViewById<TextView>(R.id.tvServiceName).text = "ATM balance inquiry"

            }

        }
        // The amount is written even for codes 2 and 4, where the amount views were just hidden.
        findViewById<TextView>(R.id.tvAmount).text = Utility.formatAmount(apiRequest!!.amount)
        findViewById<TextView>(R.id.tvMobileNumber).text = apiRequest!!.mobileNumber
    }

    override fun showProgress() {
        Utility.showProgressDialogApp(getViewActivity(), "")
    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()

    }

    override fun showToast(message: String) {
    }

    /**
     * showError and showSnackBar both attach a long snackbar to the root content view; they differ
     * only in the fourth argument passed to Utility.showSnackBar.
     */
    override fun showError(message: String) {
        Utility.showSnackBar(getViewActivity().findViewById(android.R.id.content),message,Snackbar.LENGTH_LONG,true,getViewActivity())
    }

    override fun showSnackBar(message: String) {
        Utility.showSnackBar(getViewActivity().findViewById(android.R.id.content),message,Snackbar.LENGTH_LONG,false,getViewActivity())

    }

    override fun getViewActivity(): AppCompatActivity {
        return this
    }

    override fun onNetworkStateChange(isConnect: Boolean) {

    }

    /**
     * Returns the lateinit model, so it throws UninitializedPropertyAccessException if called
     * before initviews.
     */
    override fun doRetriveModel(): MicroTransactionActivityModel {
        return model
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the bus that initviews registered, after the superclass teardown.
        presenter.unRegisterBus()
    }

    @SuppressLint("LongLogTag")
    override fun onClick(view: View?) {
        // Only ivHomeBack and btnProceed are given this listener, so any other id falls through
        // and does nothing.
        when(view!!.id){
            R.id.ivHomeBack ->{
                presenter.onBackPressed()
            }
            R.id.btnProceed ->{
             // Nothing starts until the terms checkbox is ticked; otherwise an error snackbar is
             // shown.
             if(findViewById<CheckBox>(R.id.aeps_chktnc).isChecked){
                 when(Integer.parseInt(apiRequest!!.serviceCode)){
                     1->{
                         presenter.doFinoAepsWithdrawal(config!!, apiRequest!!)

                     }
                     2->{
                         presenter.doFinoAepsBalanceCheck(config!!, apiRequest!!)

                     }
                     3->{
                         // When no device is paired, the pairing screen opens instead of the
                         // transaction. Its result only shows a status dialog, so the user must
                         // press Proceed again to start the withdrawal.
                         if(Utils.isMicroATMDevicePaired(getViewActivity())){
                             presenter.doAtmWithdrawal(config!!, apiRequest!!)
                         }else{
                             val intent = Intent(getViewActivity(), DeviceSettingActivity::class.java)
                             intent.putExtra("IS_PAIR_DEVICE", true)
                             startActivityForResult(intent,CODE_DEVICE_PAIRED)
                         }

                     }
                     4->{
                         // Same pairing gate as code 3, but the balance check runs only after a
                         // device is found paired.
                         if(Utils.isMicroATMDevicePaired(getViewActivity())){
                             presenter.doAtmBalanceCheck(config, apiRequest!!)

                         }else{
                             val intent = Intent(getViewActivity(), DeviceSettingActivity::class.java)
                             intent.putExtra("IS_PAIR_DEVICE", true)
                             startActivityForResult(intent,CODE_DEVICE_PAIRED)
                         }
                     }
                 }
             }else{
                 showError("Please accept Terms and conditions")
             }


            }
        }
    }

    /*
     * Process Transaction
     */
    @SuppressLint("LongLogTag")
    override fun transactionSuccess() {
        // Reads the response held in the model's domain object. Its fields supply both the request
        // id and the encrypted payload for the SDK.
        val microTransactionResponse : MicroTransactionResponse = doRetriveModel().getMicroTransactionActivityDomain().getMicroTransactionResponse()

        val intent = Intent(getViewActivity(), MainTransactionActivity::class.java)

        this@MicroTransactionActivity.requestId = microTransactionResponse.REQUESTID.toString()
        // Line breaks are removed from the payload and header before they are placed in the intent
        // extras.
        val encData = microTransactionResponse.encData.replace("\n", "")
        val encHeader = microTransactionResponse.HEADER.replace("\n", "")


        Log.e(TAG,"encData ==  " + encData)
        Log.e(TAG,"encHeader ==  " + encHeader)


        intent.putExtra("RequestData", encData)
        intent.putExtra("HeaderData", encHeader)
        intent.putExtra("ReturnTime", 1)
        // Request code 1 sends the SDK's answer to the first branch of onActivityResult.
        startActivityForResult(intent, 1)

    }

    @SuppressLint("LongLogTag")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A code 1 result is handled here only with data and RESULT_OK. Any other code 1 result,
        // such as cancel or missing data, goes to the else-if below and returns code 601 with the
        // "canceled by user" message.
        if (data != null && resultCode == RESULT_OK && requestCode == 1) {
            var success_response = ""
            if (data.hasExtra("ClientResponse")) {
                Log.e(TAG, "fino_success_response: $success_response")
                success_response = data.getStringExtra("ClientResponse")!!

                // The SDK's ClientResponse has its newlines stripped and is decrypted with the key
                // from FINO_API_PARAM_VALUES. The decrypted text goes to the detail screen as is.
                val strDecryptResponse = AES_BC.getInstance().decryptDecode(
                    Utils.replaceNewLine(success_response),
                    FINO_API_PARAM_VALUES.getCLIENT_REQUEST_ENCRYPTION_KEY())

                 val transactionDetailIntent = Intent(getViewActivity(), TransactionDetailActivity::class.java)
                 transactionDetailIntent.putExtra(UI.getTRANSACTION_ID(),apiRequest!!.orderId)

                 // The decrypted text is stored under a key chosen by serviceCode, so the detail
                 // screen can tell which result it received. Any other code sends only the
                 // transaction id.
                 when(Integer.parseInt(apiRequest!!.serviceCode)){
                     4->{
                         transactionDetailIntent.putExtra(UI.getMICRO_ATM_BALANCE(), strDecryptResponse)

                         Log.e(TAG,"MICRO_ATM_BALANCE")
                     }
                     3->{
                         transactionDetailIntent.putExtra(UI.getMICRO_ATM_WITHDRAWAL(), strDecryptResponse)

                         Log.e(TAG,"MICRO_ATM_WITHDRAWAL")
                     }
                     2->{
                         transactionDetailIntent.putExtra(UI.getMICRO_AEPS_BALANCE_INQUIRY(), strDecryptResponse)

                         Log.e(TAG,"MICRO_AEPS_BALANCE_INQUIRY")
                     }
                     1->{
                         transactionDetailIntent.putExtra(UI.getMICRO_AEPS_CASH_WITHDRAWAL(), strDecryptResponse)

                         Log.e(TAG,"MICRO_AEPS_CASH_WITHDRAWAL")
                     }
                 }
                 // Request code 106 makes the detail screen's result come back to the 106 branch
                 // below, which ends this activity.
                 startActivityForResult(transactionDetailIntent,106)

                 Log.e(TAG, "strDecryptResponse received")


            } else if (data.hasExtra("ErrorDtls")) {

                // ErrorDtls is split on "|". For example, "A|B" gives errorMsg "A" and
                // errorDtlsMsg "B", and any parts after the second are ignored. An empty string
                // launches nothing and leaves this screen open.
                val error_response = data.getStringExtra("ErrorDtls")
                Log.e(TAG,"Fail_response: " + error_response)

                if (error_response!!.isNotEmpty()) {
                    try {
                        val error_dtls: Array<String> = error_response.split("|").toTypedArray()
                        if (error_dtls.isNotEmpty()) {
                            if (error_dtls.size >= 2) {
                                var errorMsg = error_dtls[0]
                                var errorDtlsMsg= error_dtls[1]

                                // The date uses the pattern day-abbreviated month-four digit year
                                // and the time uses 24-hour hours, both in the device's default
                                // locale. They are taken when the error arrives, not from the SDK.
                                val currentDate = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())
                                val currentTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                                val transactionDetailIntent = Intent(getViewActivity(), TransactionDetailActivity::class.java)
                                // The failure screen marker is the same literal for every
                                // serviceCode, not only for balance checks.
                                transactionDetailIntent.putExtra(UI.getSCREEN_TRANSACTION_FAIL(), "micro_atm_balance")
                                transactionDetailIntent.putExtra("trans_date", currentDate)
                                transactionDetailIntent.putExtra("trans_time", currentTime)
                                transactionDetailIntent.putExtra("REQUEST_ID",requestId)
                                transactionDetailIntent.putExtra("errorMsg",errorMsg)
                                transactionDetailIntent.putExtra(UI.getTRANSACTION_ID(),apiRequest!!.orderId)
                                transactionDetailIntent.putExtra("errorDtlsMsg",errorDtlsMsg)
                                startActivityForResult(transactionDetailIntent,106)

                            }else{

                                // A single part without "|", such as "A", falls here. The SDK's
                                // text is dropped and both messages become "Transaction fail".
                                val currentDate = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())
                                val currentTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                                val transactionDetailIntent = Intent(getViewActivity(), TransactionDetailActivity::class.java)
                                transactionDetailIntent.putExtra(UI.getSCREEN_TRANSACTION_FAIL(), "micro_atm_balance")
                                transactionDetailIntent.putExtra("trans_date", currentDate)
                                transactionDetailIntent.putExtra("trans_time", currentTime)
                                transactionDetailIntent.putExtra("REQUEST_ID",requestId)
                                transactionDetailIntent.putExtra(UI.getTRANSACTION_ID(),apiRequest!!.orderId)
                                transactionDetailIntent.putExtra("errorMsg","Transaction fail")
                                transactionDetailIntent.putExtra("errorDtlsMsg","Transaction fail")
                                startActivityForResult(transactionDetailIntent,106)
                            }


                        }else{
                            // Returns the same 601 "canceled by user" response as a cancelled SDK
                            // screen and closes this activity.
                            var apiResponsepaisaNikalTransaction = PaisaNikalTransactionResponse()
                            apiResponsepaisaNikalTransaction.RESPCODE = 601
                            apiResponsepaisaNikalTransaction.RESPMSG = getViewActivity().getString(R.string.transaction_has_canceled_by_user)

                            val returnIntent = Intent()
                            val returnBundle = Bundle()
                            returnBundle.putParcelable("FINO_TRANSACTION_RESPONSE", apiResponsepaisaNikalTransaction)
                            returnIntent.putExtras(returnBundle)
                            getViewActivity().setResult(RESULT_OK, returnIntent)
                            getViewActivity().finish()
                        }

                    }catch (exp: ArrayIndexOutOfBoundsException){
                        exp.printStackTrace()
                    }

                }

            }else{

                // An OK result carrying neither ClientResponse nor ErrorDtls is treated as a user
                // cancellation.
                var apiResponsepaisaNikalTransaction = PaisaNikalTransactionResponse()
                apiResponsepaisaNikalTransaction.RESPCODE = 601
                apiResponsepaisaNikalTransaction.RESPMSG = getViewActivity().getString(R.string.transaction_has_canceled_by_user)

                val returnIntent = Intent()
                val returnBundle = Bundle()
                returnBundle.putParcelable("FINO_TRANSACTION_RESPONSE", apiResponsepaisaNikalTransaction)
                returnIntent.putExtras(returnBundle)
                getViewActivity().setResult(RESULT_OK, returnIntent)
                getViewActivity().finish()

            }

            // Runs after every code 1 result that had data and RESULT_OK, whichever branch handled
            // it, even if finish was already called.
            ErrorSingletone.getFreshInstance()

        }else if (requestCode == 1) {
            var apiResponsepaisaNikalTransaction = PaisaNikalTransactionResponse()
            apiResponsepaisaNikalTransaction.RESPCODE = 601
            apiResponsepaisaNikalTransaction.RESPMSG = getViewActivity().getString(R.string.transaction_has_canceled_by_user)

            val returnIntent = Intent()
            val returnBundle = Bundle()
            returnBundle.putParcelable("FINO_TRANSACTION_RESPONSE", apiResponsepaisaNikalTransaction)
            returnIntent.putExtras(returnBundle)
            getViewActivity().setResult(RESULT_OK, returnIntent)
            getViewActivity().finish()
        }

        // The detail screen's parcel is passed back unchanged. A missing parcel throws at the !!,
        // and a non-OK result from that screen leaves this activity open.
        if(data != null && requestCode == 106 && resultCode == RESULT_OK){
            if (data.extras != null) {
                val bundle = data.extras
                if (bundle != null) {


                    var apiResponsepaisaNikalTransaction : PaisaNikalTransactionResponse = bundle.getParcelable("FINO_TRANSACTION_RESPONSE")!!
                    Log.e(TAG,"budle_come: " + apiResponsepaisaNikalTransaction.RESPCODE)

                    val returnIntent = Intent()
                    val returnBundle = Bundle()
                    returnBundle.putParcelable("FINO_TRANSACTION_RESPONSE", apiResponsepaisaNikalTransaction)
                    returnIntent.putExtras(returnBundle)
                    getViewActivity().setResult(RESULT_OK, returnIntent)
                    getViewActivity().finish()
                }
            }
        }

        // A pairing result of the form "Status|Details" is shown in a one-button dialog. A string
        // with fewer than two parts shows nothing, and no transaction is started here.
        if (requestCode == CODE_DEVICE_PAIRED && resultCode == RESULT_OK && data != null) {
            var device_pairing_response = ""
            if (data.hasExtra("DeviceConnectionDtls")) {
                device_pairing_response = data.getStringExtra("DeviceConnectionDtls")!!
                var status = ""
                var status_dtls = ""
                if (device_pairing_response.isNotEmpty()) {
                    try {

                        val dtls_arr: Array<String> =
                            device_pairing_response.split("|").toTypedArray()
                        if (dtls_arr.isNotEmpty() && dtls_arr.size > 1) {
                             status = dtls_arr[0]
                             status_dtls = dtls_arr[1]
                            Utils.showOneBtnDialog(
                                getViewActivity(),
                                getString(com.finopaytech.finosdk.R.string.STR_INFO),
                                "Status : " + status + "\n" + "Details : " + status_dtls,
                                false
                            )
                        }
                    } catch (exp: java.lang.ArrayIndexOutOfBoundsException) {
                        exp.printStackTrace()
                    }
                }
            }

        }
    }

    override fun onBackPressed() {
        // Back is delegated to the presenter instead of the default finish, so the same handling
        // applies to the system back key and to the on-screen back icon.
        presenter.onBackPressed()
    }
}
