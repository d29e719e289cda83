package com.bridera.epmoney.epmoneylib.response_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to the Fino and micro-ATM calls: RESP_CODE 301 carries the encrypted
 * transaction (encData) and header that the Fino SDK runs.
 */
data class MicroTransactionResponse(
    @SerializedName("RESP_CODE")
    @Expose
    var RESPCODE: String = "0",
    @SerializedName("RESP_MSG")
    @Expose
    var RESPMSG: String = "",
    @SerializedName("REQUEST_ID")
    @Expose
    var REQUESTID: String = "",
    @SerializedName("encData")
    @Expose
    var encData: String = "",
    @SerializedName("HEADER")
    @Expose
    var HEADER: String = ""
)
