/*
 * Forwards each payment-service request to a RestApi call and routes every reply back to the
 * caller on the Android main thread. Each public method serializes its request with the app's Gson
 * instance, passes the JSON through Utility.getRequest, runs the resulting RxJava stream on a new
 * thread and observes it on the main thread. Transport errors go to the caller's failure lambda.
 * For most methods, replies the server rejects are posted as APIError events on the shared
 * EventBus instead of going to that lambda. All methods read the RestApi held in one field, which
 * updateRepo can replace.
 */
package com.bridera.epmoney.epmoneylib.apihelper

import android.annotation.SuppressLint
import android.util.Log

import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.model.APIError
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckRequest
import com.bridera.epmoney.epmoneylib.request_model.AgentAvailabilityCheckRequest
import com.bridera.epmoney.epmoneylib.request_model.AtmTransactionRequest
import com.bridera.epmoney.epmoneylib.request_model.BankListRequest
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneylib.response_model.MicroTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import com.bridera.epmoney.epmoneylib.utils.Utility

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import com.bridera.epmoney.epmoneylib.response_model.DATA

/**
 * Implements ApiRepository and reads its RestApi and EventBus from PaisaNikalApp when constructed,
 * so the application object must already provide both.
 */
class RestApiImpl : ApiRepository {

    private val TAG = "RestApiImpl"
    /**
     * Nullable so updateRepo can swap it; every call method throws KotlinNullPointerException
     * while it is null.
     */
    private var mRestApi: RestApi? = null
    /**
     * Set once in init and never replaced; every APIError this class produces is posted here.
     */
    private var mEventBus: EventBus

    init {
        mRestApi = PaisaNikalApp.getRestApi()
        mEventBus = PaisaNikalApp.getEventBus()
    }

    /**
     * Takes a fresh RestApi from PaisaNikalApp. Requests started earlier keep the stream they were
     * built from, and only later calls use the new instance.
     */
    override fun updateRepo(){
        mRestApi = null
        mRestApi = PaisaNikalApp.getRestApi()
    }

    /**
     * The Disposable returned by subscribe is not kept, so the lint warning is suppressed and no
     * caller can cancel the request; the handlers run whenever it finishes.
     */
    @SuppressLint("CheckResult")
    override fun apiCheckAgentAvailability(
        request: AgentAvailabilityCheckRequest,
        successHandler: (CheckAgentAvailabilityResponse) -> Unit,
        failereHandler: (Throwable) -> Unit
    ) {
        // run yields the Disposable from subscribe, which is non-null, so the elvis branch throws
        // only when mRestApi itself is null.
        mRestApi?.run {
            val checkAgentRequest = doCheckAgentAvailability(
                Utility.getRequest(
                    PaisaNikalApp.getGsonWithExpose().toJson(request)
                )
            )

            // subscribeOn(newThread) starts the network work on a new thread for each call, and
            // observeOn(mainThread) lets both handlers touch the UI.
            checkAgentRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // Only code 200 counts as success. For example, RESPCODE 500 with some
                        // RESPMSG skips successHandler and posts an APIError with httpErrorCode
                        // 500 and that message. The failure lambda is not called in that case, so
                        // the caller learns of the rejection only through EventBus subscribers.
                        if (it.RESPCODE == 200) {
                            successHandler(it)
                        } else {
                            val apiError = APIError()
                            apiError.httpErrorCode = it.RESPCODE
                            apiError.message = it.RESPMSG
                            mEventBus.post(apiError)
                        }
                    },
                    Consumer { error ->
                        Log.e(TAG, "Error_from_throw: ${error.printStackTrace()}")
                        Log.e(TAG, "Error_from_throw_mesg: ${error.message}")
                        // After logging, the throwable is handed to the caller unchanged.
                        failereHandler(error)
                    }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * Unlike the agent check, success here depends on the returned list, not on RESPCODE.
     */
    @SuppressLint("CheckResult")
    override fun apiGetListOfBank(
        request: BankListRequest,
        successHandler: (SelectBankResponse) -> Unit,
        failereHandler: (Throwable) -> Unit
    ) {
        mRestApi?.run {
            val apiRequest = doGetBankList(
                Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request))
            )

            /*
            * If success and the data list is empty handler it like the error
            * */

            apiRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // Any non-empty DATA list is passed on even if RESPCODE signals an error,
                        // and an empty list is treated as a failure.
                        if (!it.DATA.isEmpty()) {
                            successHandler(it)
                        } else {
                            // The error code is fixed at 420 whatever RESPCODE the server sent;
                            // only RESPMSG comes from the reply.
                            mEventBus.post(APIError(httpErrorCode = 420, message = it.RESPMSG))
                        }
                    },
                    Consumer { error -> failereHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * There is no response-code check: every parsed reply, including one the server marks as
     * failed, reaches successHandler, so the caller must read the code in AepsTransactionResponse
     * itself.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsBalanceCheck(
        request: AepsBalanceCheckRequest,
        successHandler: (AepsTransactionResponse) -> Unit,
        failereHandler: (Throwable) -> Unit
    ) {
        mRestApi?.run {
            val apiRequest = doCheckAepsBalance(
                Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request))
            )

            apiRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { successHandler(it) },
                    Consumer { error -> failereHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * Routes replies like apiAepsBalanceCheck but calls doAepsWithdrawal, and it takes the same
     * request type as the balance check.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsCashWithdrawal(
        request: AepsBalanceCheckRequest,
        successHandler: (AepsTransactionResponse) -> Unit,
        failereHandler: (Throwable) -> Unit
    ) {
        mRestApi?.run {
            val apiRequest = doAepsWithdrawal(
                Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request))
            )

            apiRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { successHandler(it) },
                    Consumer { error -> failereHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * The two ATM methods and the two Fino methods share one rule: RESPCODE, converted with toInt,
     * must equal 301 for success.
     */
    @SuppressLint("CheckResult")
    override fun apiCheckAtmBalance(
        request: AtmTransactionRequest,
        successHandler: (MicroTransactionResponse) -> Unit,
        failereHandelr: (Throwable) -> Unit
    ) {
        mRestApi?.run {
            val apiRequest = doCheckAtmBalance(
                Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request))
            )

            apiRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // For example, RESPCODE 301 goes to successHandler, while 200 is not a
                        // success here and is posted as an APIError carrying 200 and RESPMSG.
                        if (it.RESPCODE.toInt() == 301)
                            successHandler(it)
                        else
                            mEventBus.post(APIError(it.RESPCODE.toInt(), it.RESPMSG))
                    },
                    Consumer { error -> failereHandelr(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * Same flow as apiCheckAtmBalance, through doCashWithdrawalAtm; a non-301 reply goes only to
     * the EventBus, never to failerHandler.
     */
    @SuppressLint("CheckResult")
    override fun apiCashWithdrawalAtm(request: AtmTransactionRequest,
                                      successHandler: (MicroTransactionResponse) -> Unit,
                                      failerHandler: (Throwable) -> Unit
    ) {
        mRestApi?.run {
            val apiRequest = doCashWithdrawalAtm(
                Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request))
            )

            apiRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        if (it.RESPCODE.toInt() == 301)
                            successHandler(it)
                        else
                            mEventBus.post(APIError(it.RESPCODE.toInt(), it.RESPMSG))
                    },
                    Consumer { error -> failerHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * Routed by the same 301 rule as the ATM calls, through doCashWithdrawalFinoAeps.
     */
    @SuppressLint("CheckResult")
    override fun apiCashWithdrawalFinoAeps(
        request: AtmTransactionRequest,
        successHandler: (MicroTransactionResponse) -> Unit,
        failerHandler: (Throwable) -> Unit
    ) {
        mRestApi?.run {
            val apiRequest = doCashWithdrawalFinoAeps(
                Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request))
            )

            apiRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        if (it.RESPCODE.toInt() == 301)
                            successHandler(it)
                        else
                            mEventBus.post(APIError(it.RESPCODE.toInt(), it.RESPMSG))
                    },
                    Consumer { error -> failerHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * Identical routing to apiCashWithdrawalFinoAeps, through doCheckFinoAepsBalance.
     */
    @SuppressLint("CheckResult")
    override fun apiCheckFinoAepsBalance(
        request: AtmTransactionRequest,
        successHandler: (MicroTransactionResponse) -> Unit,
        failerHandler: (Throwable) -> Unit
    ) {
        mRestApi?.run {
            val apiRequest = doCheckFinoAepsBalance(
                Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request))
            )

            apiRequest
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        if (it.RESPCODE.toInt() == 301)
                            successHandler(it)
                        else
                            mEventBus.post(APIError(it.RESPCODE.toInt(), it.RESPMSG))
                    },
                    Consumer { error -> failerHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * Same as apiAepsBalanceCheck, on the YBL endpoint.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsBalanceCheckYbl(
        request: AepsBalanceCheckRequest,
        successHandler: (AepsTransactionResponse) -> Unit,
        failereHandler: (Throwable) -> Unit
    ) {
        // The stream is built inline without a local variable, but it is subscribed on a new
        // thread and observed on the main thread like the non-YBL version, again with no
        // response-code check.
        mRestApi?.run {
            doCheckAepsBalanceYBL(Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { successHandler(it) },
                    Consumer { error -> failereHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

    /**
     * Same as apiAepsCashWithdrawal, on the YBL endpoint.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsCashWithdrawalYbl(
        request: AepsBalanceCheckRequest,
        successHandler: (AepsTransactionResponse) -> Unit,
        failereHandler: (Throwable) -> Unit
    ) {
        // Works like the YBL balance check above: no response-code check, so every parsed reply
        // reaches successHandler and only transport errors reach failereHandler.
        mRestApi?.run {
            doAepsWithdrawalYBL(Utility.getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { successHandler(it) },
                    Consumer { error -> failereHandler(error) }
                )
        } ?: throw KotlinNullPointerException()
    }

}
