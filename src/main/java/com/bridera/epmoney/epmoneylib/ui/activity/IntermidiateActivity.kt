/*
 * Acts as a pass-through screen: it reads a configuration and a request from the launching intent
 * and points the REST layer at the configured environment. It then asks the presenter to check
 * agent availability and, on success, hands off to a transaction screen chosen by the request's
 * service code. The result of that screen (request code 105 or 106) is repackaged and returned to
 * this activity's own caller. Error alerts also end the screen, setting a result when dismissed.
 * The model must exist before the presenter is used, and the bus registered in initViews is
 * released in onDestroy.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.IntermidiateActivityModel
import com.bridera.epmoney.epmoneylib.mvp.presenter.IntermidiateActivityPresenter
import com.bridera.epmoney.epmoneylib.mvp.presenter.IntermidiateActivityPresenterImpl
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalTransactionResponse
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.finopaytech.finosdk.helpers.Utils
import com.bridera.epmoney.epmoneylib.response_model.DATA

class IntermidiateActivity : BaseAcitivity(), IntermidiateActivityPresenter.IntermidiateActivityView {

    private  val TAG = "IntermidiateActivity"
    /**
     * Holds the availability request that initViews fills and the domain whose response
     * agentCheckSuccess reads; it is lateinit, so doRetriveModel fails if called before onCreate.
     */
    private lateinit var model: IntermidiateActivityModel
    private lateinit var presenter: IntermidiateActivityPresenterImpl
    /**
     * Read from the "paisa_nikal_config" extra; its environment selects the REST base URL and the
     * version label, and a null value is reported as error 501.
     */
    private var config: PaisaNikalConfiguration? = null
    /**
     * Read from the "paisa_nikal_request" extra; it supplies the fields copied into the
     * availability request and the serviceCode that drives labels and routing.
     */
    private var apiRequest: PaisaNikalRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_intermidiate)
        initViews()
    }

    private fun initViews() {
        // The non-null assertions require the theme to provide an action bar; without one this
        // throws.
        getSupportActionBar()!!.setTitle("")
        getSupportActionBar()!!.elevation = 0F

        // Built before the presenter so that doRetriveModel, which the view interface exposes,
        // already has a value once the presenter holds this view.
        this.model = IntermidiateActivityModel(getViewActivity())
        this.presenter = IntermidiateActivityPresenterImpl(this)
        // Paired with unRegisterBus in onDestroy.
        this.presenter.registerBus()

        if (intent.extras != null) {
            val bundle: Bundle? = intent.extras
            if (bundle != null) {
                this.config = bundle.getParcelable("paisa_nikal_config")
                this.apiRequest = bundle.getParcelable("paisa_nikal_request")

                // Only a non-empty environment resets the base URL here; an empty one is turned
                // into error 501 further down.
                if (this.config != null && this.config!!.environment.isNotEmpty()) {
                    PaisaNikalApp.resetBaseUrlRestApi(this.config!!.environment)
                    presenter.doResetRestApi()
                }
            } else {
                Utility.showAlert(getViewActivity(), "Error", resources.getString(R.string.something_wants_worng),
                    View.OnClickListener {
                        val returnIntent = Intent()
                        getViewActivity().setResult(RESULT_CANCELED, returnIntent)
                        getViewActivity().finish()
                    })
            }
        }

        // Both parcelables are required; if either is missing, the caller gets error 501 through
        // onApiErrorOccured's alert.
        if (this.config != null && this.apiRequest != null) {
            updateStatusLabel()
            if (this.config!!.environment.isEmpty()) {
                val objErrorDev = PaisaNikalApiResponse("501", getString(R.string.required_environment_not_found))
                onApiErrorOccured(objErrorDev)
            } else {
                // This local name shadows the field but refers to the same model object, so the
                // presenter sees these writes.
                var model = this.doRetriveModel()

                // Field names do not match one to one: st takes serviceCode, sscode takes
                // timeStemp, and cs takes checkSum.
                model.agentAvailabilityCheckRequest.agentCode = config!!.agentId
                model.agentAvailabilityCheckRequest.amount = apiRequest!!.amount
                model.agentAvailabilityCheckRequest.cs = apiRequest!!.checkSum
                model.agentAvailabilityCheckRequest.mobileNumber = apiRequest!!.mobileNumber
                model.agentAvailabilityCheckRequest.orderId = apiRequest!!.orderId
                model.agentAvailabilityCheckRequest.st = apiRequest!!.serviceCode
                model.agentAvailabilityCheckRequest.sscode = apiRequest!!.timeStemp
                model.agentAvailabilityCheckRequest.tokenNo = apiRequest!!.token
                presenter.doCheckAgentAvailability()

                // Retry resends the already filled request unchanged;
                // noInternetConnectionAvailable shows this button and showProgress hides it again.
                findViewById<TextView>(R.id.btnRetry).setOnClickListener {
                    presenter.doCheckAgentAvailability()
                }
            }
        } else {
            val objErrorDev: PaisaNikalApiResponse =
                PaisaNikalApiResponse("501", getString(R.string.required_param_not_found_pas_all_param_properly))
            onApiErrorOccured(objErrorDev)
        }


        // This block runs even after the error branches above, because those only show an alert
        // and do not leave initViews.
        if (this.config != null) {
            if (this.config!!.environment.isNotEmpty()) {
                // Sandbox environment is labelled as UAT
                if (this.config!!.environment == "network_sand_box") {
                    Log.e(TAG, "UAT: " + Utility.getAppVersion(this.getViewActivity()))
                    findViewById<TextView>(R.id.btnAppVersionCode).text = "UAT ".plus(Utility.getAppVersion(this.getViewActivity()))
                    // Returning here stops the generic "Version" label below from overwriting the
                    // "UAT" one.
                    return
                }
            }

            // This value only feeds the log; the label itself uses Utility.getAppVersion.
            var appVersion = Utils.getAppVersion(this.getViewActivity())
            Log.e(TAG, "Version: " + appVersion)
            findViewById<TextView>(R.id.btnAppVersionCode).text = "Version ".plus(Utility.getAppVersion(this.getViewActivity()))
        }
    }

    /**
     * serviceCode is parsed with toInt on every comparison, so a non-numeric code throws
     * NumberFormatException. For example, "11" produces the AEPS status text and the title "AEPS
     * Cash Withdrawal", while codes 1 to 4 share the other status text. Codes 10 and 11 and any
     * unlisted code get the AEPS status text, but an unlisted code leaves the toolbar title as it
     * is.
     */
    private fun updateStatusLabel() {
        if (apiRequest!!.serviceCode.toInt() == 2) {
            findViewById<TextView>(R.id.btnApiResponseLabel).text = "Generating Fino Micto request to server"
        } else if (apiRequest!!.serviceCode.toInt() == 1) {
            findViewById<TextView>(R.id.btnApiResponseLabel).text = "Generating Fino Micto request to server"
        } else if (apiRequest!!.serviceCode.toInt() == 3) {
            findViewById<TextView>(R.id.btnApiResponseLabel).text = "Generating Fino Micto request to server"
        } else if (apiRequest!!.serviceCode.toInt() == 4) {
            findViewById<TextView>(R.id.btnApiResponseLabel).text = "Generating Fino Micto request to server"
        } else {
            findViewById<TextView>(R.id.btnApiResponseLabel).text = "Generating AEPS request to server"
        }

        if (apiRequest!!.serviceCode.toInt() == 10) {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "AEPS Balance Inquiry"
        } else if (apiRequest!!.serviceCode.toInt() == 11) {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "AEPS Cash Withdrawal"
        } else if (apiRequest!!.serviceCode.toInt() == 3) {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Micro ATM Cash Withdrawal"
        } else if (apiRequest!!.serviceCode.toInt() == 4) {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Micro ATM Balance Inquiry"
        } else if (apiRequest!!.serviceCode.toInt() == 2) {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Fino AEPS Balance Inquiry"
        } else if (apiRequest!!.serviceCode.toInt() == 1) {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Fino AEPS Cash Withdrawal"
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Returns the model created in initViews; the presenter and agentCheckSuccess read the request
     * and response through it.
     */
    override fun doRetriveModel(): IntermidiateActivityModel {
        return this.model
    }

    override fun onNetworkStateChange(isConnect: Boolean) {

    }

    /**
     * Hides Retry while a request is running, so it cannot be tapped twice.
     */
    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnRetry).visibility = View.GONE
        findViewById<TextView>(R.id.btnApiResponseLabel).visibility = View.VISIBLE
    }

    /**
     * Leaves btnRetry as it is; only noInternetConnectionAvailable makes it visible.
     */
    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.btnApiResponseLabel).visibility = View.GONE
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Dismissing this alert returns RESULT_CANCELED with an empty intent, unlike
     * onApiErrorOccured, which returns RESULT_OK with a response bundle.
     */
    override fun showError(message: String) {
        Utility.showAlert(
            getViewActivity(), "Error", message, View.OnClickListener { val returnIntent = Intent(); getViewActivity().setResult(RESULT_CANCELED, returnIntent); getViewActivity().finish(); })
    }

    override fun showSnackBar(message: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        this.presenter.unRegisterBus()
    }

    override fun getViewActivity(): AppCompatActivity {
        return this
    }

    /**
     * Reads the stored availability response; DATA must be non-null, or the assertions throw. The
     * base URL is changed using the environment and partnerCode and then the REST API is reset, so
     * later calls go to the partner URL. The next screen receives the extras under the keys
     * "config", "BILLER_TYPE" and "api_request", which differ from the keys this screen reads, and
     * is chosen by the integer service code.
     */
    override fun agentCheckSuccess() {
        val checkAgentAvailabilityResponse: CheckAgentAvailabilityResponse = this.doRetriveModel().getIntermediateActivityDomain().checkAgentAvailabilityResponse
        Log.e(TAG, "ParterCode: " + checkAgentAvailabilityResponse.DATA!!.partnerCode)
        presenter.doChangeBaseUrl(config!!.environment, checkAgentAvailabilityResponse.DATA!!.partnerCode)
        presenter.doResetRestApi()

        val bundle: Bundle = Bundle()
        bundle.putParcelable("config", config)
        bundle.putString("BILLER_TYPE", checkAgentAvailabilityResponse.DATA!!.activeBiller)
        bundle.putParcelable("api_request", apiRequest)
        presenter.openServiceTransactionScreenFromType(apiRequest!!.serviceCode.toInt(), bundle)
    }

    /**
     * Offers Retry and clears the spinner and status label, so the screen does not look busy while
     * it waits for the user.
     */
    override fun noInternetConnectionAvailable() {
        findViewById<TextView>(R.id.btnRetry).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.btnApiResponseLabel).visibility = View.GONE
    }

    /**
     * Both cancellations are converted into RESULT_OK with RESPCODE 601, so the caller receives
     * RESULT_OK and a response bundle for every outcome handled here. Request 105 answers under
     * "aeps_response" and 106 under "FINO_TRANSACTION_RESPONSE". For any other combination, or
     * when data is null, nothing is returned and the screen stays open, with back navigation
     * disabled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 105: AEPS transaction screen, 106: Fino micro ATM transaction screen
        if (data != null && requestCode == 105 && resultCode == RESULT_OK) {
            //Success & Error
            if (data != null && data.extras != null) {
                val bundle: Bundle? = data.extras
                if (bundle != null) {
                    // The cast assumes the "aeps_response" key is present; a missing value throws.
                    val apiResponse = bundle.getParcelable("aeps_response") as AepsTransactionResponse
                    Log.e(TAG, "budle_come: " + apiResponse)
                    val returnIntent = Intent()
                    val returnBundle = Bundle()
                    returnBundle.putParcelable("aeps_response", apiResponse)
                    returnIntent.putExtras(returnBundle)

                    getViewActivity().setResult(RESULT_OK, returnIntent)
                    getViewActivity().finish()
                }
            }
        } else if (data != null && requestCode == 105 && resultCode == RESULT_CANCELED) {

            // Builds a response for the user cancelling, so the caller can tell it apart from a
            // server error by code 601.
            val apiResponse = AepsTransactionResponse()
            apiResponse.RESPCODE = 601
            apiResponse.RESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)

            val returnIntent = Intent()
            val returnBundle = Bundle()
            returnBundle.putParcelable("aeps_response", apiResponse)
            returnIntent.putExtras(returnBundle)

            getViewActivity().setResult(RESULT_OK, returnIntent)
            getViewActivity().finish()
        } else if (data != null && requestCode == 106 && resultCode == RESULT_CANCELED) {

            // Request 106 reports cancellation the same way as 105, with the "aeps_response" key,
            // not the key its success path uses.
            val apiResponse = AepsTransactionResponse()
            apiResponse.RESPCODE = 601;
            apiResponse.RESPMSG = resources.getString(R.string.transaction_has_canceled_by_user);

            val returnIntent = Intent()
            val returnBundle = Bundle()
            returnBundle.putParcelable("aeps_response", apiResponse)
            returnIntent.putExtras(returnBundle)

            getViewActivity().setResult(RESULT_OK, returnIntent)
            getViewActivity().finish()

        } else if (data != null && requestCode == 106 && resultCode == RESULT_OK) {

            //Success & Error
            if (data != null && data.extras != null) {
                val bundle: Bundle? = data.extras
                if (bundle != null) {
                    // The cast assumes the "FINO_TRANSACTION_RESPONSE" key is present; the
                    // response is forwarded to the caller unchanged under the same key.
                    val apiResponsepaisaNikalTransaction = bundle.getParcelable("FINO_TRANSACTION_RESPONSE") as PaisaNikalTransactionResponse
                    Log.e(TAG, "budle_come: " + apiResponsepaisaNikalTransaction.RESPCODE)
                    val returnIntent = Intent()
                    val returnBundle = Bundle()
                    returnBundle.putParcelable(
                        "FINO_TRANSACTION_RESPONSE",
                        apiResponsepaisaNikalTransaction
                    )
                    returnIntent.putExtras(returnBundle)
                    getViewActivity().setResult(RESULT_OK, returnIntent)
                    getViewActivity().finish()
                }
            }
        }
    }

    /**
     * Turns any API error into an AepsTransactionResponse for the caller. RESPCODE must parse as
     * an Int, for example "501" becomes 501.
     */
    override fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse) {
        Log.e(TAG, "Error: " + apiErrorResponse)

        val aepsTransactionResponse = AepsTransactionResponse()
        aepsTransactionResponse.RESPMSG = apiErrorResponse.RESPMSG
        aepsTransactionResponse.RESPCODE = apiErrorResponse.RESPCODE.toInt()

        // The result is set only when the alert button is pressed; until then the screen stays
        // open.
        Utility.showAlert(
            getViewActivity(), "Error", apiErrorResponse.RESPMSG, View.OnClickListener {
                val returnIntent = Intent()
                val returnBundle = Bundle()
                returnBundle.putParcelable("aeps_response", aepsTransactionResponse)
                returnIntent.putExtras(returnBundle)
                getViewActivity().setResult(RESULT_OK, returnIntent)
                getViewActivity().finish()
            })
    }
}
