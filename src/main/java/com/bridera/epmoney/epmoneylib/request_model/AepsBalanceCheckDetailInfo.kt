/*
 * Holds the details for a balance inquiry, mapped by Gson to snake_case JSON keys through
 * @SerializedName.
 */
package com.bridera.epmoney.epmoneylib.request_model

import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an empty instance can be built and filled in later; bank alone may
 * be null.
 */
data class AepsBalanceCheckDetailInfo(
    @SerializedName("aadhar_number")
    var aadharNumber : String = "",

    @SerializedName("bank")
    var bank : SelectBankResponse.DATA? = null,

    @SerializedName("mobile_number")
    var mobileNumber : String = "",

    @SerializedName("policy_check")
    var policyCheck : Boolean = false,

    @SerializedName("latitude")
    var latitude : String = "",

    @SerializedName("longitude")
    var longitude : String = "",

    @SerializedName("imei")
    var imei : String = "")
