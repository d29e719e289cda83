package com.bridera.epmoney.epmoneylib.apihelper

import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckRequest
import com.bridera.epmoney.epmoneylib.request_model.AgentAvailabilityCheckRequest
import com.bridera.epmoney.epmoneylib.request_model.AtmTransactionRequest
import com.bridera.epmoney.epmoneylib.request_model.BankListRequest
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneylib.response_model.MicroTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse

interface ApiRepository {

    /*
    * This method is called to initialize the repository.
    * It belongs to the initialization phase of the repository
    */
    fun updateRepo()

    /*
    * This method is used to hit the "web-mpm/guest/android/agentsdklogin" endpoint
    * It handles the response flow and at the end of api call execution , it calls the handler function with response
    */
    fun apiCheckAgentAvailability(request: AgentAvailabilityCheckRequest, successHandler  : (CheckAgentAvailabilityResponse) -> Unit, failereHandler : (Throwable) -> Unit)

    /*
    * This method is used to hit the "guest/mobileapp/getallbank" endpoint
    * It handles the response flow and at the end of api call execution , it calls the handler function with response
    */
    fun apiGetListOfBank(request: BankListRequest, successHandler : (SelectBankResponse) -> Unit, failereHandler: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/iciciaeps-balanceinfo" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiAepsBalanceCheck(request: AepsBalanceCheckRequest, successHandler: (AepsTransactionResponse) -> Unit, failereHandler: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/iciciaeps-withdrawal" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiAepsCashWithdrawal(request: AepsBalanceCheckRequest, successHandler: (AepsTransactionResponse) -> Unit, failereHandler: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/finomicroatm-balanceinfo" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiCheckAtmBalance(request: AtmTransactionRequest, successHandler: (MicroTransactionResponse) -> Unit, failereHandelr: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/finomicroatm-withdrawal" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiCashWithdrawalAtm(request: AtmTransactionRequest, successHandler: (MicroTransactionResponse) -> Unit, failerHandler: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/finoaeps-balnceinfo" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiCheckFinoAepsBalance(request: AtmTransactionRequest, successHandler: (MicroTransactionResponse) -> Unit, failerHandler: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/finoaeps-withdrawal" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiCashWithdrawalFinoAeps(request: AtmTransactionRequest, successHandler: (MicroTransactionResponse) -> Unit, failerHandler: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/aeps-balanceinfo" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiAepsBalanceCheckYbl(request: AepsBalanceCheckRequest, successHandler: (AepsTransactionResponse) -> Unit, failereHandler: (Throwable) -> Unit)

    /*
     * This method is used to hit the "guest/mobileapp/txn/aeps-accountwithdrawal" endpoint
     * It handles the response flow and at the end of api call execution , it calls the handler function with response
     */
    fun apiAepsCashWithdrawalYbl(request: AepsBalanceCheckRequest, successHandler: (AepsTransactionResponse) -> Unit, failereHandler: (Throwable) -> Unit)

}
