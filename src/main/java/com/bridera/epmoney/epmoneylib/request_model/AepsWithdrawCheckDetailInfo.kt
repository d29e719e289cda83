/*
 * Carries the same fields as the balance-inquiry details plus an amount, all mapped by Gson to
 * snake_case JSON keys.
 */
package com.bridera.epmoney.epmoneylib.request_model

import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import com.google.gson.annotations.SerializedName

/**
 * Defaults allow an empty instance and bank alone may be null; amount is a String defaulting to
 * "0", so it is sent as a JSON string and callers must format it themselves.
 */
data class AepsWithdrawCheckDetailInfo(
    @SerializedName("aadhar_number")
    var aadharNumber : String = "",

    @SerializedName("bank")
    var bank : SelectBankResponse.DATA? = null,

    @SerializedName("mobile_number")
    var mobileNumber : String = "",

    @SerializedName("policy_check")
    var policyCheck : Boolean = false,

    @SerializedName("amount")
    var amount : String = "0",

    @SerializedName("latitude")
    var latitude : String = "",

    @SerializedName("longitude")
    var longitude : String = "",

    @SerializedName("imei")
    var imei : String = ""
)
