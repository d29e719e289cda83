/*
 * Declares the HTTP calls as a Retrofit interface: each method POSTs a caller-built OkHttp
 * RequestBody to a path relative to the Retrofit base URL. The returned RxJava Flowable emits the
 * decoded response, and the request is not sent until something subscribes.
 */
package com.bridera.epmoney.epmoneylib.apihelper

import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneylib.response_model.MicroTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A raw RequestBody leaves serialization and content type to the caller, so Retrofit's converter
 * only decodes responses.
 */
interface RestApi {

    /**
     * This path starts with web-mpm, unlike the others, so it resolves to a different subtree
     * under the same base URL.
     */
    @POST("web-mpm/guest/android/agentsdklogin")
    fun doCheckAgentAvailability(@Body request: RequestBody): Flowable<CheckAgentAvailabilityResponse>

    @POST("guest/mobileapp/getallbank")
    fun doGetBankList(@Body request: RequestBody): Flowable<SelectBankResponse>

    @POST("guest/mobileapp/txn/iciciaeps-balanceinfo")
    fun doCheckAepsBalance(@Body request: RequestBody): Flowable<AepsTransactionResponse>

    @POST("guest/mobileapp/txn/iciciaeps-withdrawal")
    fun doAepsWithdrawal(@Body request: RequestBody): Flowable<AepsTransactionResponse>

    /**
     * All four calls from here decode into MicroTransactionResponse, so the response type does not
     * identify the endpoint.
     */
    @POST("guest/mobileapp/txn/finomicroatm-balanceinfo")
    fun doCheckAtmBalance(@Body request: RequestBody): Flowable<MicroTransactionResponse>

    @POST("guest/mobileapp/txn/finomicroatm-withdrawal")
    fun doCashWithdrawalAtm(@Body request: RequestBody): Flowable<MicroTransactionResponse>

    @POST("guest/mobileapp/txn/finoaeps-balnceinfo")
    fun doCheckFinoAepsBalance(@Body request: RequestBody): Flowable<MicroTransactionResponse>

    @POST("guest/mobileapp/txn/finoaeps-withdrawal")
    fun doCashWithdrawalFinoAeps(@Body request: RequestBody): Flowable<MicroTransactionResponse>

    @POST("guest/mobileapp/txn/aeps-balanceinfo")
    fun doCheckAepsBalanceYBL(@Body request: RequestBody): Flowable<AepsTransactionResponse>

    @POST("guest/mobileapp/txn/aeps-accountwithdrawal")
    fun doAepsWithdrawalYBL(@Body request: RequestBody): Flowable<AepsTransactionResponse>
}
