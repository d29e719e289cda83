/*
 * Hosts a two-tab AEPS screen in a ViewPager, with withdrawal at index 0 and balance enquiry at
 * index 1, configured from the biller type, configuration and request passed in the launching
 * intent. onCreate sets the layout and calls initViews, which builds the model and presenter,
 * registers the presenter's bus, creates both fragments, then hands the request to one fragment
 * and locks the other tab according to the service code. Both finishing paths shown, error-alert
 * dismissal and back press, return RESULT_OK with an AepsTransactionResponse under
 * "aeps_response". The bus registered in initViews is released in onDestroy.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.AepsTransactionActivityModel
import com.bridera.epmoney.epmoneylib.mvp.presenter.AepsTransactionActivityPresenter
import com.bridera.epmoney.epmoneylib.mvp.presenter.AepsTransactionActivityPresenterImpl
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneylib.ui.adapter.AepsTypeAdapter
import com.bridera.epmoney.epmoneylib.ui.fragment.AepsBalanceFragment
import com.bridera.epmoney.epmoneylib.ui.fragment.AepsWithdrawFragment
import com.bridera.epmoney.epmoneylib.ui.listener.OnSetAepsTransactionRequest
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.epmoney_1568286816_activity_aeps_transaction_activityivity.*

class AepsTransactionActivity : BaseAcitivity(), AepsTransactionActivityPresenter.AepsTransactionActivityView {
    // Stays "ICICIAEPS" when there are no extras or when BILLER_TYPE is absent or null.
    private var activeBiller = "ICICIAEPS"
    private val TAG = "AepsTransactionActivity"
    private lateinit var model: AepsTransactionActivityModel
    private lateinit var presenter: AepsTransactionActivityPresenterImpl
    private lateinit var tabAdapter: AepsTypeAdapter
    // Both stay null without extras; once the service code matches, updateUiBasedOnServiceType
    // asserts config non-null, so a request without a config throws there.
    private var config: PaisaNikalConfiguration? = null
    private var apiRequest: PaisaNikalRequest? = null
    private var aepsBalanceFragment: AepsBalanceFragment? = null
    private var aepsWithdrawFragment: AepsWithdrawFragment? = null
    // Listeners taken from the two fragments in initViews; B feeds the balance tab and W feeds the
    // withdrawal tab.
    private var onSetAepsTransactionRequestB: OnSetAepsTransactionRequest? = null
    private var onSetAepsTransactionRequestW: OnSetAepsTransactionRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_aeps_transaction_activityivity)
        initViews()
    }

    @SuppressLint("LongLogTag")
    private fun initViews() {
        model = AepsTransactionActivityModel( viewActivity)
        presenter = AepsTransactionActivityPresenterImpl(this)
        // Paired with unRegisterBus in onDestroy, so each created activity registers exactly once.
        presenter.registerBus()

        if(intent.extras != null) {
            val bundle = intent.extras
            if (bundle != null) {
                activeBiller = bundle.getString("BILLER_TYPE") ?: "ICICIAEPS"
                config = bundle.getParcelable("config")
                apiRequest = bundle.getParcelable("api_request")
                Log.e(TAG, "ActiveBiller: $activeBiller")
            }
        }

        // listFragment() creates both fragments here, so the non-null assertions below only hold
        // if they run after this line.
        tabAdapter = AepsTypeAdapter(viewActivity, supportFragmentManager, listFragment())
        viewPager.adapter = tabAdapter
        tabAeps.setupWithViewPager(viewPager)

        // The permission request is only made when the camera permission is not already held.
        if (!Utility.hasCameraPermission(viewActivity)) { presenter.askForCameraPermission() }

        // Read right after listFragment constructs the fragments, before the ViewPager has
        // attached them.
        onSetAepsTransactionRequestB = aepsBalanceFragment!!.onSetAepsTransactionRequest
        onSetAepsTransactionRequestW = aepsWithdrawFragment!!.onSetAepsTransactionRequest

        updateUiBasedOnServiceType()
    }

    private fun updateUiBasedOnServiceType(){
        // Code 10 keeps only the balance tab (index 1), and 11 keeps only withdrawal (index 0).
        if(apiRequest != null && apiRequest!!.serviceCode == "10"){
            //Balance Enquiry
            presenter.disableTab(0,tabAeps)
            // Passes config, request and biller to the balance fragment; config!! throws if the
            // "config" extra was missing.
            onSetAepsTransactionRequestB!!.setAepsTransactionRequest(config!!, apiRequest!!, activeBiller)
            viewPager.currentItem = 1
            // The mobile number must be exactly 10 characters, so "98765" (length 5) fails here
            // and produces error 501.
            if (apiRequest!!.mobileNumber.isEmpty() || apiRequest!!.mobileNumber.length !=10) {
                var objErrorDev = PaisaNikalApiResponse()
                objErrorDev.RESPCODE = "501"
                objErrorDev.RESPMSG = "Invalid mobile number!"
                // Goes through the same alert handler as API errors, so dismissing it ends the
                // activity with RESPCODE 501.
                onApiErrorOccured(objErrorDev)
            }
        }
        else if(apiRequest != null && apiRequest!!.serviceCode == "11"){
            // Service code 11 locks the balance tab (index 1) and gives the request to the
            // withdrawal fragment.
            presenter.disableTab(1,tabAeps)
            onSetAepsTransactionRequestW!!.setAepsTransactionRequest(config!!, apiRequest!!, activeBiller)
            viewPager.currentItem = 0
            if (apiRequest!!.mobileNumber.isEmpty() || apiRequest!!.mobileNumber.length !=10) {
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            101 -> {
                // Checking for a non-empty array first avoids indexing an empty grantResults.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                }
            }
        }
    }

    override fun showProgress() {
        Utility.showProgressDialogApp(viewActivity, "")
    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()
    }

    override fun showToast(message: String) {
    }

    // Shares its anchor with showSnackBar, the activity's content root; the two differ only in the
    // boolean flag passed to Utility.showSnackBar.
    override fun showError(message: String) {
        val view = viewActivity.findViewById<View>(android.R.id.content)
        Utility.showSnackBar(view, message, Snackbar.LENGTH_LONG, true, viewActivity)
    }
    override fun showSnackBar(message: String) {
        val view = viewActivity.findViewById<View>(android.R.id.content)
        Utility.showSnackBar(view, message, Snackbar.LENGTH_LONG, false, viewActivity)
    }

    // Returns the activity itself, which initViews also uses to build the model.
    override fun getViewActivity(): AppCompatActivity {
        return this
    }

    override fun onNetworkStateChange(isConnect: Boolean) {

    }

    // model is lateinit, so a call before initViews has run throws
    // UninitializedPropertyAccessException.
    override fun doRetriveModel(): AepsTransactionActivityModel {
        return model
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bus registered in initViews.
        presenter.unRegisterBus()
    }

    // Insertion order fixes tab positions: withdrawal is 0 and balance is 1, matching the
    // disableTab indices and currentItem values used in updateUiBasedOnServiceType. It also sets
    // the two fragment fields that initViews dereferences.
    fun listFragment(): ArrayList<Fragment> {
        val fList: ArrayList<Fragment> = ArrayList()
        aepsBalanceFragment = AepsBalanceFragment()
        aepsWithdrawFragment = AepsWithdrawFragment()

        fList.add(aepsWithdrawFragment!!)
        fList.add(aepsBalanceFragment!!)
        return fList
    }

    @SuppressLint("LongLogTag")
    override fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse) {
        Log.e(TAG, "Error: $apiErrorResponse")
        Utility.showAlert(viewActivity,"Error", apiErrorResponse.RESPMSG, object : View.OnClickListener {
            override fun onClick(v: View) {
                val apiResponse = AepsTransactionResponse()
                // RESPCODE is a string here and is parsed to the response's Int field, so "501"
                // becomes 501; a non-numeric code throws NumberFormatException.
                apiResponse.RESPCODE = apiErrorResponse.RESPCODE.toInt()
                apiResponse.RESPMSG = apiErrorResponse.RESPMSG
                val returnIntent = Intent()
                val returnBundle = Bundle()
                returnBundle.putParcelable("aeps_response", apiResponse)
                returnIntent.putExtras(returnBundle)
                // Errors are reported with RESULT_OK too, so the caller tells outcomes apart by
                // RESPCODE and RESPMSG in the "aeps_response" extra.
                viewActivity.setResult(Activity.RESULT_OK, returnIntent)
                viewActivity.finish()
            }
        })
    }

    override fun onBackPressed() {
        val apiResponse = AepsTransactionResponse()
        // Code 601 marks user cancellation; the default back handling is not invoked, and the
        // activity sets its result and finishes itself instead.
        apiResponse.RESPCODE = 601
        apiResponse.RESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)
        val returnIntent = Intent()
        val returnBundle = Bundle()
        returnBundle.putParcelable("aeps_response", apiResponse)
        returnIntent.putExtras(returnBundle)
        viewActivity.setResult(Activity.RESULT_OK, returnIntent)
        viewActivity.finish()
    }
}
