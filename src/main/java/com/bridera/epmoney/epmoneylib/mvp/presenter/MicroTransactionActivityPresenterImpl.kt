/*
 * Presenter for a screen that runs micro-ATM and FINOAEPS balance checks and cash withdrawals.
 * Each operation follows the same path. It checks connectivity, then fills the request object held
 * in the view's model and shows progress. It then calls the matching repository method, and on
 * success stores the response back into that model before telling the view. API errors can also
 * arrive as sticky EventBus events, but only between registerBus and unRegisterBus. Back press
 * ends the activity with a cancellation response as its result.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.apihelper.ApiRepository
import com.bridera.epmoney.epmoneylib.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.model.APIError
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalTransactionResponse
import com.bridera.epmoney.epmoneylib.utils.ConnectivityReviever
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MicroTransactionActivityPresenterImpl(view: MicroTransactionActivityPresenter.MicroTransactionActivityView) : MicroTransactionActivityPresenter {

    /**
     * App-wide bus; the presenter receives events only while registered through registerBus.
     */
    private var mEventBus: EventBus = PaisaNikalApp.getEventBus()
    var view: MicroTransactionActivityPresenter.MicroTransactionActivityView
    private var repository : ApiRepository

    init {
        this.view = view
        // Every call below goes through this one RestApiImpl, created once per presenter.
        repository = RestApiImpl()
    }
    /**
     * Pair with unRegisterBus; greenrobot EventBus throws if the same subscriber is registered
     * twice without unregistering in between.
     */
    override fun registerBus() {
        mEventBus.register(this)
    }

    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }


    /**
     * Because the subscription is sticky, an APIError posted before registration is still
     * delivered when registerBus runs. Removing it afterwards stops the same error from showing
     * again on the next registration.
     */
    @Subscribe(sticky = true)
    fun onApiError(event: APIError) {
        view.showError(event.message)
        view.hideProgress()
        mEventBus.removeStickyEvent(event)
    }

    override fun onError(message: String) {
    }

    override fun cancelAllRequest() {
        // Cancels every queued and running call on the shared client's dispatcher, not only calls
        // started by this presenter.
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }

    /**
     * config is declared nullable but is dereferenced with !! below, so a null config throws
     * before any request is built or sent.
     */
    override fun doAtmBalanceCheck(config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest) {

        if (ConnectivityReviever.isNetworkConnected(view.getViewActivity())) {

            // The request object belongs to the view's model and is reused across operations. Each
            // of the four methods sets the same header and data fields, so values from an earlier
            // withdrawal, such as TXNAMOUNT, are overwritten rather than carried into a balance
            // check.
            val request = view.doRetriveModel().atmTransactionRequest

            // For a balance enquiry, every amount field is zero and ST is BALANCEINFO; OP selects
            // the MICROATM channel.
            request.HEADER.AID = config!!.agentId
            request.HEADER.CUSTOMERCHARGE = "0"
            request.HEADER.OP = "MICROATM"
            request.HEADER.PAYABLEAMOUNT = "0"
            request.HEADER.PAYMENT.ID = ""
            request.HEADER.PAYMENT.MODE = "CASH"
            request.HEADER.REQUESTID = ""
            request.HEADER.ST = "BALANCEINFO"
            request.HEADER.TXNAMOUNT = "0"
            // The device identifier sent to the server is the Settings.Secure ANDROID_ID of this
            // device.
            request.HEADER.UDID = Settings.Secure.getString(view.getViewActivity().getContentResolver(), Settings.Secure.ANDROID_ID)
            request.HEADER.totalPrice = "0"

            request.DATA.userId = ""
            request.DATA.screenName = "DEMOAGENT01"
            request.DATA.mobileNumber = apiRequest.mobileNumber
            request.DATA.IIN = ""
            request.DATA.agree = true
            request.DATA.biometricData = ""
            // CN carries the same mobile number as mobileNumber.
            request.DATA.CN = apiRequest.mobileNumber
            request.DATA.ORDERID = apiRequest.orderId

            // Progress is shown here and hidden as the first step of both the success and the
            // failure callback.
            view.showProgress()

            repository.apiCheckAtmBalance(request, {

                view.hideProgress()
                // The response is stored in the view's model before transactionSuccess, so the
                // view can read it there; a null response throws at it!!.
                view.doRetriveModel().microTransactionActivityDomain.microTransactionResponse = it!!
                view.transactionSuccess()

            }, {

                view.hideProgress()
                // When the failure carries no message, progress is hidden and nothing is shown.
                if(it?.message != null){
                    view.showError(it.message!!)
                }
            })

        }else{

            // With no connection, only the error string is shown: no progress indicator and no
            // request.
            view.showError(view.getViewActivity().getString(R.string.no_internet_connection))
        }
    }

    /**
     * Withdrawal copies the one amount string into PAYABLEAMOUNT, TXNAMOUNT and totalPrice. For
     * example, amount "500" makes all three "500", with CUSTOMERCHARGE "0.0" and ST WITHDRAWAL.
     */
    override fun doAtmWithdrawal(config: PaisaNikalConfiguration,apiRequest: PaisaNikalRequest) {

        if (ConnectivityReviever.isNetworkConnected(view.getViewActivity())) {

            val request = view.doRetriveModel().atmTransactionRequest

            request.HEADER.AID = config.agentId
            request.HEADER.CUSTOMERCHARGE = "0.0"
            request.HEADER.OP = "MICROATM"
            request.HEADER.PAYABLEAMOUNT = apiRequest.amount
            request.HEADER.PAYMENT.ID = ""
            request.HEADER.PAYMENT.MODE = "CASH"
            request.HEADER.REQUESTID = ""
            request.HEADER.ST = "WITHDRAWAL"
            request.HEADER.TXNAMOUNT = apiRequest.amount
            request.HEADER.UDID = Settings.Secure.getString(view.getViewActivity().getContentResolver(), Settings.Secure.ANDROID_ID)
            request.HEADER.totalPrice = apiRequest.amount

            request.DATA.userId = ""
            request.DATA.screenName = "DEMOAGENT01"
            request.DATA.mobileNumber = apiRequest.mobileNumber
            request.DATA.IIN = ""
            request.DATA.agree = true
            request.DATA.biometricData = ""
            request.DATA.CN = apiRequest.mobileNumber
            request.DATA.ORDERID = apiRequest.orderId

            view.showProgress()

            // The success and failure handling matches the balance check, but the call goes to the
            // micro-ATM withdrawal endpoint.
            repository.apiCashWithdrawalAtm(request, {

                view.hideProgress()
                view.doRetriveModel().microTransactionActivityDomain.microTransactionResponse = it!!
                view.transactionSuccess()

            }, {

                view.hideProgress()
                if(it?.message != null){
                    view.showError(it.message!!)
                }

            })

        }else{

            view.showError(view.getViewActivity().getString(R.string.no_internet_connection))
        }

    }

    /**
     * Same flow as the micro-ATM balance check, but with OP FINOAEPS and apiCheckFinoAepsBalance;
     * TXNAMOUNT here is the string "0.0" rather than "0".
     */
    override fun doFinoAepsBalanceCheck(config: PaisaNikalConfiguration,apiRequest: PaisaNikalRequest) {

        if (ConnectivityReviever.isNetworkConnected(view.getViewActivity())) {

            val request = view.doRetriveModel().atmTransactionRequest

            request.HEADER.AID = config.agentId
            request.HEADER.CUSTOMERCHARGE = "0"
            request.HEADER.OP = "FINOAEPS"
            request.HEADER.PAYABLEAMOUNT = "0"
            request.HEADER.PAYMENT.ID = ""
            request.HEADER.PAYMENT.MODE = "CASH"
            request.HEADER.REQUESTID = ""
            request.HEADER.ST = "BALANCEINFO"
            request.HEADER.TXNAMOUNT = "0.0"
            request.HEADER.UDID = Settings.Secure.getString(view.getViewActivity().getContentResolver(), Settings.Secure.ANDROID_ID)
            request.HEADER.totalPrice = "0"

            request.DATA.userId = ""
            request.DATA.screenName = "DEMOAGENT01"
            request.DATA.mobileNumber = apiRequest.mobileNumber
            request.DATA.IIN = ""
            request.DATA.agree = true
            request.DATA.biometricData = ""
            request.DATA.CN = apiRequest.mobileNumber
            request.DATA.ORDERID = apiRequest.orderId

            view.showProgress()

            repository.apiCheckFinoAepsBalance(request, {

                view.hideProgress()
                view.doRetriveModel().microTransactionActivityDomain.microTransactionResponse = it!!
                view.transactionSuccess()

            }, {

                view.hideProgress()
                if(it?.message != null){
                    view.showError(it.message!!)
                }
            })

        }else{

            view.showError(view.getViewActivity().getString(R.string.no_internet_connection))
        }

    }

    /**
     * Mirrors doAtmWithdrawal with OP FINOAEPS and the FINOAEPS withdrawal endpoint; the amount
     * again fills all three amount fields.
     */
    override fun doFinoAepsWithdrawal(config: PaisaNikalConfiguration,apiRequest: PaisaNikalRequest) {

        if (ConnectivityReviever.isNetworkConnected(view.getViewActivity())) {

            val request = view.doRetriveModel().atmTransactionRequest

            request.HEADER.AID = config.agentId
            request.HEADER.CUSTOMERCHARGE = "0.0"
            request.HEADER.OP = "FINOAEPS"
            request.HEADER.PAYABLEAMOUNT = apiRequest.amount
            request.HEADER.PAYMENT.ID = ""
            request.HEADER.PAYMENT.MODE = "CASH"
            request.HEADER.REQUESTID = ""
            request.HEADER.ST = "WITHDRAWAL"
            request.HEADER.TXNAMOUNT = apiRequest.amount
            request.HEADER.UDID = Settings.Secure.getString(view.getViewActivity().getContentResolver(), Settings.Secure.ANDROID_ID)
            request.HEADER.totalPrice = apiRequest.amount

            request.DATA.userId = ""
            request.DATA.screenName = "DEMOAGENT01"
            request.DATA.mobileNumber = apiRequest.mobileNumber
            request.DATA.IIN = ""
            request.DATA.agree = true
            request.DATA.biometricData = ""
            request.DATA.CN = apiRequest.mobileNumber
            request.DATA.ORDERID = apiRequest.orderId

            view.showProgress()


            // Success stores the response in the shared model and notifies the view; failure hides
            // progress and shows the message if there is one.
            repository.apiCashWithdrawalFinoAeps(request, {

                view.hideProgress()
                view.doRetriveModel().microTransactionActivityDomain.microTransactionResponse = it!!
                view.transactionSuccess()

            }, {
                view.hideProgress()
                if(it?.message != null){
                    view.showError(it.message!!)
                }
            })


        }else{

            view.showError(view.getViewActivity().getString(R.string.no_internet_connection))
        }


    }

    /**
     * Builds a response with RESPCODE 601 and the string resource
     * transaction_has_canceled_by_user, then parcels it under the key "FINO_TRANSACTION_RESPONSE".
     */
    override fun onBackPressed() {
        val apiResponsepaisaNikalTransaction = PaisaNikalTransactionResponse()
        apiResponsepaisaNikalTransaction.RESPCODE = 601
        apiResponsepaisaNikalTransaction.RESPMSG = view.getViewActivity().getString(R.string.transaction_has_canceled_by_user)
        val returnIntent = Intent()
        val returnBundle = Bundle()
        returnBundle.putParcelable("FINO_TRANSACTION_RESPONSE", apiResponsepaisaNikalTransaction)
        returnIntent.putExtras(returnBundle)
        // The result code is RESULT_OK even for this cancellation, so the calling activity must
        // read RESPCODE from the bundle to tell the outcome; finish runs after setResult so the
        // result is delivered.
        view.getViewActivity().setResult(Activity.RESULT_OK, returnIntent)
        view.getViewActivity().finish()
    }



}
