/*
 * Drives a fingerprint screen for AEPS transactions: it launches an external biometric capture
 * app, checks the PID XML that app returns, fills a shared request model from the view and sends
 * balance-enquiry or cash-withdrawal calls through ApiRepository. On success, the
 * AepsTransactionResponse is stored in the view's domain model and the view is told through
 * balnceCheckSuccess or cashWithdrawalSuccess. On failure, a PaisaNikalApiResponse is built and
 * passed to onApiErrorOccured. API errors can also arrive as sticky APIError events on the
 * app-wide EventBus, and they reach this presenter only between registerBus and unRegisterBus. The
 * four request methods follow one sequence: check connectivity, fill DATA and HEADER, show
 * progress, then hide progress in both callbacks.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.util.Log

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.apihelper.ApiRepository
import com.bridera.epmoney.epmoneylib.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.model.APIError
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneylib.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneylib.request_model.finger_model.uid.PidOptions
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneylib.utils.ConnectivityReviever
import com.bridera.epmoney.epmoneylib.utils.Utility

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import org.json.XML
import com.bridera.epmoney.epmoneylib.request_model.DATA
import com.bridera.epmoney.epmoneylib.request_model.HEADER
import com.bridera.epmoney.epmoneylib.request_model.PAYMENT

/**
 * Every method reaches Android through view.viewActivity, so alerts, intents, the ANDROID_ID
 * lookup and setResult all depend on that activity still being usable.
 */
class FingerprintActivityPresenterImpl(var view: FingerprintActivityPresenter.FingerprintActivityView) : FingerprintActivityPresenter {

    /**
     * The app-wide bus is taken once at construction, and this same instance is used for register,
     * unregister and sticky-event removal.
     */
    private var mEventBus: EventBus
    private var repository: ApiRepository

    init {
        mEventBus = PaisaNikalApp.getEventBus()
        // Each presenter gets its own RestApiImpl, and all four request methods send through it.
        repository = RestApiImpl()
    }

    /**
     * Converts the capture app's PID XML to JSON and looks up PidData.Resp.errCode. A positive
     * code shows errInfo in an alert and returns false. A missing PidData or Resp, or an errCode
     * of zero or a non-number (optInt gives 0), returns true. XML that fails to parse also returns
     * true, so true only means that no error code was found. Example: a Resp element with
     * errCode="720" becomes the key errCode with value 720, and 720 > 0 returns false.
     */
    override fun isValidResponse(data: String): Boolean {

        try {
            val jsonObject = XML.toJSONObject(data)
            val value = jsonObject.optJSONObject("PidData")
            if (value != null) {
                val respObj = value.optJSONObject("Resp")
                if (respObj != null) {
                    if (respObj.optInt("errCode") > 0) {
                        Utility.showAlert(view.viewActivity, respObj.optString("errInfo"))
                        return false
                    }
                }
            }
        } catch (e: JSONException) {
            // A parse failure is only logged, and control falls through to return true.
            e.printStackTrace()
        }

        return true
    }

    /**
     * Does nothing; errors reach the view through onApiError and the request callbacks instead.
     */
    override fun onError(message: String) {

    }

    /**
     * Must run before the view expects API errors, because onApiError only gets events while
     * registered. EventBus throws if the same subscriber registers twice, so keep this paired with
     * unRegisterBus.
     */
    override fun registerBus() {
        mEventBus.register(this)
    }

    /**
     * After this call, sticky APIError events stay on the bus until a later registerBus delivers
     * them.
     */
    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }

    /**
     * Because the subscription is sticky, an APIError posted before registration is still
     * delivered as soon as registerBus runs.
     */
    @Subscribe(sticky = true)
    fun onApiError(event: APIError) {

        view.hideProgress()
        val paisaNikalApiResponse = PaisaNikalApiResponse()
        // The numeric HTTP status becomes RESPCODE as text, so 401 becomes "401".
        paisaNikalApiResponse.RESPCODE = event.httpErrorCode.toString()
        paisaNikalApiResponse.RESPMSG = event.message

        // Transaction details are copied only when the event carries data. Otherwise the
        // response's data is left as PaisaNikalApiResponse initialises it.
        if (event.data != null) {
            val data = AepsTransactionResponse.DATA()
            data.status = event.data!!.status
            data.txnDate = event.data!!.txnDate
            data.paidAmount = event.data!!.paidAmount
            paisaNikalApiResponse.data = data
        }

        view.onApiErrorOccured(paisaNikalApiResponse)
        // Removing the sticky event after handling stops the same error being delivered again on
        // the next registration.
        mEventBus.removeStickyEvent(event)
    }

    /**
     * Cancels every queued and running call on the shared client's dispatcher, not only the calls
     * started by this presenter.
     */
    override fun cancelAllRequest() {
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }


    /**
     * Starts the app in devicePackageName with the RD service capture action and the PID options
     * XML in the PID_OPTIONS extra. The result returns to the activity under request code 104.
     */
    override fun openFingerScanner(devicePackageName: String) {

        val ACTION_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE"
        try {
            val PIDOPTS_VALUE: String?

            PIDOPTS_VALUE = PidOptions.getPIDOptions("0")

            // If no options come back, nothing is launched and no alert is shown.
            if (PIDOPTS_VALUE != null) {
                Log.e("PidOptions", PIDOPTS_VALUE)
                val intent = Intent()
                intent.setPackage(devicePackageName)
                intent.action = ACTION_CAPTURE
                intent.putExtra("PID_OPTIONS", PIDOPTS_VALUE)
                view.viewActivity.startActivityForResult(intent, 104)
            }
        } catch (e: Exception) {
            // Any exception is logged and shown as the unable_capture alert. One example is an
            // ActivityNotFoundException when the named package has no activity for this action.
            Log.e("Error", e.toString())
            Utility.showAlert(view.viewActivity, view.viewActivity.getString(R.string.unable_capture))
        }

    }

    /**
     * Balance enquiry: fills the view's aepsBalanceCheckRequest with customer, location and
     * biometric data plus a zero-amount header, then posts it through apiAepsBalanceCheck. bank,
     * apiRequest and config are dereferenced with !!, so a null in any of them throws before
     * progress is shown or anything is sent.
     */
    @SuppressLint("HardwareIds")
    override fun getAepsBalanceInfo(aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo,
                                    config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String) {
        // With no connection, nothing is filled or sent; only the no_internet_connection error is
        // shown.
        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {
            // The request object belongs to the view's model and is reused across calls, so each
            // field set below replaces the value from any earlier request.
            val balanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest

            //servicerequest Model
            balanceCheckRequest.DATA.IIN = aepsBalanceCheckDetailInfo.bank!!.bankIin
            balanceCheckRequest.DATA.aadharNumber = aepsBalanceCheckDetailInfo.aadharNumber
            balanceCheckRequest.DATA.mobileNumber = aepsBalanceCheckDetailInfo.mobileNumber
            balanceCheckRequest.DATA.isAgree = true
            // fingerData is sent exactly as passed in; no check of it happens in this method.
            balanceCheckRequest.DATA.biometricData = fingerData
            balanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId
            balanceCheckRequest.DATA.CN = aepsBalanceCheckDetailInfo.mobileNumber
            balanceCheckRequest.DATA.REQFROM = "APP"
            balanceCheckRequest.DATA.latitude = aepsBalanceCheckDetailInfo.latitude
            balanceCheckRequest.DATA.longitude = aepsBalanceCheckDetailInfo.longitude
            balanceCheckRequest.DATA.imei = aepsBalanceCheckDetailInfo.imei

            balanceCheckRequest.HEADER.AID = config!!.agentId
            // All amounts are zero for a balance enquiry. Only the withdrawal methods put the
            // entered amount into PAYABLEAMOUNT and TXNAMOUNT.
            balanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
            balanceCheckRequest.HEADER.OP = "ICICIAEPS"
            balanceCheckRequest.HEADER.ST = "BALANCEINFO"
            balanceCheckRequest.HEADER.PAYABLEAMOUNT = "0"
            // UDID is the device's Settings.Secure.ANDROID_ID, which is why the method carries the
            // HardwareIds lint suppression.
            balanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            balanceCheckRequest.HEADER.TXNAMOUNT = "0"
            balanceCheckRequest.HEADER.totalPrice = "0"
            balanceCheckRequest.HEADER.PAYMENT.ID = aepsBalanceCheckDetailInfo.mobileNumber
            balanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"


            // Progress is shown before the call and hidden first in both callbacks, so each
            // outcome clears it.
            view.showProgress()
            repository.apiAepsBalanceCheck(balanceCheckRequest, { t: AepsTransactionResponse? ->
                view.hideProgress()
                // The response is stored in the view's domain model before balnceCheckSuccess
                // runs, so the view reads it from there. A null response or a null
                // fingerprintScanActivityDomain throws at this line.
                view.doRetriveModel().fingerprintScanActivityDomain!!.aepsTransactionResponse = t!!
                view.balnceCheckSuccess()
            },
                    { t: Throwable? ->
                        view.hideProgress()
                        // A failure whose message is null hides the progress but reports nothing
                        // to the view.
                        if (t?.message != null) {
                            val paisaNikalApiResponse = PaisaNikalApiResponse()
                            // A fixed "555" is used here, unlike the HTTP status that
                            // onApiError passes through.
                            paisaNikalApiResponse.RESPCODE = "555"
                            // Example: a failure with message "timeout" reaches the view as
                            // RESPCODE "555" and RESPMSG "Something wants wrong. timeout".
                            paisaNikalApiResponse.RESPMSG = "Something wants wrong. " + t?.message
                            view.onApiErrorOccured(paisaNikalApiResponse)
                        }
                    })
        } else {
            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Cash withdrawal: follows the same steps as getAepsBalanceInfo, but with ST set to WITHDRAWAL
     * and the entered amount. The request goes through apiAepsCashWithdrawal and success ends in
     * cashWithdrawalSuccess.
     */
    @SuppressLint("HardwareIds")
    override fun getAepsWithdrawal(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo,
                                   config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String) {

        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {
            // Fills the same aepsBalanceCheckRequest instance that the balance methods use, so
            // both kinds of request share one model object.
            val withdrawCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest

            //servicerequest Model
            withdrawCheckRequest.DATA.IIN = aepsWithdrawCheckDetailInfo.bank!!.bankIin
            withdrawCheckRequest.DATA.aadharNumber = aepsWithdrawCheckDetailInfo.aadharNumber
            withdrawCheckRequest.DATA.mobileNumber = aepsWithdrawCheckDetailInfo.mobileNumber
            withdrawCheckRequest.DATA.isAgree = true
            withdrawCheckRequest.DATA.biometricData = fingerData
            withdrawCheckRequest.DATA.ORDERID = apiRequest!!.orderId
            withdrawCheckRequest.DATA.CN = aepsWithdrawCheckDetailInfo.mobileNumber
            withdrawCheckRequest.DATA.REQFROM = "APP"
            withdrawCheckRequest.DATA.latitude = aepsWithdrawCheckDetailInfo.latitude
            withdrawCheckRequest.DATA.longitude = aepsWithdrawCheckDetailInfo.longitude
            withdrawCheckRequest.DATA.imei = aepsWithdrawCheckDetailInfo.imei

            withdrawCheckRequest.HEADER.AID = config!!.agentId
            withdrawCheckRequest.HEADER.CUSTOMERCHARGE = 0
            withdrawCheckRequest.HEADER.OP = "ICICIAEPS"
            withdrawCheckRequest.HEADER.ST = "WITHDRAWAL"
            // The amount string is copied unchanged into both PAYABLEAMOUNT and TXNAMOUNT, while
            // totalPrice stays "0".
            withdrawCheckRequest.HEADER.PAYABLEAMOUNT = aepsWithdrawCheckDetailInfo.amount
            withdrawCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            withdrawCheckRequest.HEADER.TXNAMOUNT = aepsWithdrawCheckDetailInfo.amount
            withdrawCheckRequest.HEADER.totalPrice = "0"
            withdrawCheckRequest.HEADER.PAYMENT.ID = aepsWithdrawCheckDetailInfo.mobileNumber
            withdrawCheckRequest.HEADER.PAYMENT.MODE = "CASH"

            view.showProgress()
            repository.apiAepsCashWithdrawal(withdrawCheckRequest, { t: AepsTransactionResponse? ->
                view.hideProgress()
                // As in the balance flow, the stored response is what the view reads after
                // cashWithdrawalSuccess. A null response throws here.
                view.doRetriveModel().fingerprintScanActivityDomain!!.aepsTransactionResponse = t!!
                view.cashWithdrawalSuccess()
            },
                    { t: Throwable? ->
                        view.hideProgress()
                        // A throwable with no message leaves the view with the progress hidden and
                        // no error callback.
                        if (t?.message != null) {
                            val paisaNikalApiResponse = PaisaNikalApiResponse()
                            paisaNikalApiResponse.RESPCODE = "555"
                            paisaNikalApiResponse.RESPMSG = "Something wants wrong. " + t?.message
                            view.onApiErrorOccured(paisaNikalApiResponse)
                        }
                    })
        } else {
            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Same as getAepsBalanceInfo, except that OP is "AEPS" and the request goes to
     * apiAepsBalanceCheckYbl. The same !! dereferences and shared request object apply.
     */
    override fun getAepsBalanceInfoYbl(aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo,
                                       config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String) {
        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {
            val balanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest


            //servicerequest Model
            balanceCheckRequest.DATA.IIN = aepsBalanceCheckDetailInfo.bank!!.bankIin
            balanceCheckRequest.DATA.aadharNumber = aepsBalanceCheckDetailInfo.aadharNumber
            balanceCheckRequest.DATA.mobileNumber = aepsBalanceCheckDetailInfo.mobileNumber
            balanceCheckRequest.DATA.isAgree = true
            balanceCheckRequest.DATA.biometricData = fingerData
            balanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId
            balanceCheckRequest.DATA.CN = aepsBalanceCheckDetailInfo.mobileNumber
            balanceCheckRequest.DATA.REQFROM = "APP"
            balanceCheckRequest.DATA.latitude = aepsBalanceCheckDetailInfo.latitude
            balanceCheckRequest.DATA.longitude = aepsBalanceCheckDetailInfo.longitude
            balanceCheckRequest.DATA.imei = aepsBalanceCheckDetailInfo.imei

            balanceCheckRequest.HEADER.AID = config!!.agentId
            balanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
            // OP is the only header value that differs from the balance enquiry in
            // getAepsBalanceInfo.
            balanceCheckRequest.HEADER.OP = "AEPS"
            balanceCheckRequest.HEADER.ST = "BALANCEINFO"
            balanceCheckRequest.HEADER.PAYABLEAMOUNT = "0"
            balanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            balanceCheckRequest.HEADER.TXNAMOUNT = "0"
            balanceCheckRequest.HEADER.totalPrice = "0"
            balanceCheckRequest.HEADER.PAYMENT.ID = aepsBalanceCheckDetailInfo.mobileNumber
            balanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"

            view.showProgress()
            repository.apiAepsBalanceCheckYbl(balanceCheckRequest, { t: AepsTransactionResponse? ->
                view.hideProgress()
                view.doRetriveModel().fingerprintScanActivityDomain!!.aepsTransactionResponse = t!!
                // Success ends in the same balnceCheckSuccess callback as the other balance
                // enquiry, so the view cannot tell the two apart by callback.
                view.balnceCheckSuccess()
            },
                    { t: Throwable? ->
                        view.hideProgress()
                        if (t?.message != null) {
                            val paisaNikalApiResponse = PaisaNikalApiResponse()
                            paisaNikalApiResponse.RESPCODE = "555"
                            paisaNikalApiResponse.RESPMSG = "Something wants wrong. " + t?.message
                            view.onApiErrorOccured(paisaNikalApiResponse)
                        }
                    })
        } else {
            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Same as getAepsWithdrawal, except that OP is "AEPS" and the request goes to
     * apiAepsCashWithdrawalYbl.
     */
    override fun getAepsWithdrawalYbl(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo,
                                      config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String) {
        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {
            val withdrawCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest


            //servicerequest Model
            withdrawCheckRequest.DATA.IIN = aepsWithdrawCheckDetailInfo.bank!!.bankIin
            withdrawCheckRequest.DATA.aadharNumber = aepsWithdrawCheckDetailInfo.aadharNumber
            withdrawCheckRequest.DATA.mobileNumber = aepsWithdrawCheckDetailInfo.mobileNumber
            withdrawCheckRequest.DATA.isAgree = true
            withdrawCheckRequest.DATA.biometricData = fingerData
            withdrawCheckRequest.DATA.ORDERID = apiRequest!!.orderId
            withdrawCheckRequest.DATA.CN = aepsWithdrawCheckDetailInfo.mobileNumber
            withdrawCheckRequest.DATA.REQFROM = "APP"
            withdrawCheckRequest.DATA.latitude = aepsWithdrawCheckDetailInfo.latitude
            withdrawCheckRequest.DATA.longitude = aepsWithdrawCheckDetailInfo.longitude
            withdrawCheckRequest.DATA.imei = aepsWithdrawCheckDetailInfo.imei

            withdrawCheckRequest.HEADER.AID = config!!.agentId
            withdrawCheckRequest.HEADER.CUSTOMERCHARGE = 0
            withdrawCheckRequest.HEADER.OP = "AEPS"
            withdrawCheckRequest.HEADER.ST = "WITHDRAWAL"
            withdrawCheckRequest.HEADER.PAYABLEAMOUNT = aepsWithdrawCheckDetailInfo.amount
            withdrawCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            // The entered amount again fills both PAYABLEAMOUNT and TXNAMOUNT unchanged.
            withdrawCheckRequest.HEADER.TXNAMOUNT = aepsWithdrawCheckDetailInfo.amount
            withdrawCheckRequest.HEADER.totalPrice = "0"
            withdrawCheckRequest.HEADER.PAYMENT.ID = aepsWithdrawCheckDetailInfo.mobileNumber
            withdrawCheckRequest.HEADER.PAYMENT.MODE = "CASH"

            view.showProgress()
            repository.apiAepsCashWithdrawalYbl(withdrawCheckRequest, { t: AepsTransactionResponse? ->
                view.hideProgress()
                view.doRetriveModel().fingerprintScanActivityDomain!!.aepsTransactionResponse = t!!
                // Success ends in the same cashWithdrawalSuccess callback as the other withdrawal,
                // with the response already stored in the domain model.
                view.cashWithdrawalSuccess()
            },
                    { t: Throwable? ->
                        view.hideProgress()
                        if (t?.message != null) {
                            val paisaNikalApiResponse = PaisaNikalApiResponse()
                            paisaNikalApiResponse.RESPCODE = "555"
                            paisaNikalApiResponse.RESPMSG = "Something wants wrong. " + t?.message
                            view.onApiErrorOccured(paisaNikalApiResponse)
                        }
                    })
        } else {
            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Returns RESULT_CANCELED with an empty intent to the activity that started this screen, then
     * finishes it. Requests still in flight are not cancelled here; cancelAllRequest does that
     * separately.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        view.viewActivity.setResult(Activity.RESULT_CANCELED, returnIntent)
        view.viewActivity.finish()
    }
}
