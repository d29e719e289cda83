/*
 * Models a JSON request body as eight mutable string fields, each bound to its JSON key through
 * Gson annotations so that renaming a Kotlin property does not change the wire format.
 */
package com.bridera.epmoney.epmoneylib.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AgentAvailabilityCheckRequest(

    @Expose
    @SerializedName("agentCode")
    var agentCode: String = "",

    @Expose
    @SerializedName("amount")
    var amount: String = "",

    @Expose
    @SerializedName("cs")
    var cs: String = "",

    @Expose
    @SerializedName("mobileNumber")
    var mobileNumber: String = "",

    @Expose
    @SerializedName("orderId")
    var orderId: String = "",

    @Expose
    @SerializedName("sscode")
    var sscode: String = "",

    @Expose
    @SerializedName("st")
    var st: String = "",

    @Expose
    @SerializedName("tokenNo")
    var tokenNo: String = ""
)
