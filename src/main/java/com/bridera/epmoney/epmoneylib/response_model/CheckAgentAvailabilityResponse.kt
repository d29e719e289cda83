/*
 * Models a JSON reply about agent availability: a response code, a message, a response string and
 * an optional nested DATA record of agent, order and payment fields. Gson fills each property from
 * its SerializedName key. Because every constructor parameter has a default, keys missing from the
 * JSON keep those defaults.
 */
package com.bridera.epmoney.epmoneylib.response_model

import com.google.gson.annotations.SerializedName

/**
 * dATA stays null when the DATA key is absent or JSON null, so callers must null-check it before
 * reading nested fields.
 */
data class CheckAgentAvailabilityResponse(
    @SerializedName("DATA")
    var dATA: DATA? = null,
    @SerializedName("RESP_CODE")
    var RESPCODE: Int = 0,
    @SerializedName("RESP_MSG")
    var RESPMSG: String = "",
    @SerializedName("RESPONSE")
    var rESPONSE: String = ""
) {
    /**
     * Gson matches keys case-sensitively, so mixed-case keys such as "OperatorCode" and
     * "ServiceType" must appear exactly so. Missing fields fall back to empty strings, a zero
     * amount and a false isDist, never to null.
     */
    data class DATA(
        @SerializedName("agentCode")
        var agentCode: String = "",
        @SerializedName("agentWstatus")
        var agentWstatus: String = "",
        @SerializedName("amount")
        var amount: Int = 0,
        @SerializedName("contactNo")
        var contactNo: String = "",
        @SerializedName("isDist")
        var isDist: Boolean = false,
        @SerializedName("mobileNumber")
        var mobileNumber: String = "",
        @SerializedName("OperatorCode")
        var operatorCode: String = "",
        @SerializedName("orderId")
        var orderId: String = "",
        @SerializedName("partnerCode")
        var partnerCode: String = "",
        @SerializedName("ServiceType")
        var serviceType: String = "",
        @SerializedName("token")
        var token: String = "",
        @SerializedName("ts")
        var ts: String = "",
        @SerializedName("activeBiller")
        var activeBiller: String = ""
    )
}

// Callers read these parts under their JSON keys; a property of that name would clash with the
// nested class of the same name.
val CheckAgentAvailabilityResponse.DATA: CheckAgentAvailabilityResponse.DATA?
    get() = dATA
