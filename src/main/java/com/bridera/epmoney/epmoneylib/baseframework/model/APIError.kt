package com.bridera.epmoney.epmoneylib.baseframework.model

import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse

/**
 * A server-level rejection, posted on the EventBus: the server's code and message, and for a
 * transaction the part of its data that the screens pass on.
 */
data class APIError(
    var httpErrorCode: Int = 0,
    var message: String = "",
    var data: AepsTransactionResponse.DATA? = null
)
