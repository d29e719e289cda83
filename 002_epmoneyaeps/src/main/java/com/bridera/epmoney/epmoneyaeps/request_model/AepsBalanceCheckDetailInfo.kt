package com.bridera.epmoney.epmoneyaeps.request_model

import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an empty instance can be built; bank stays null until set.
 */
data class AepsBalanceCheckDetailInfo(

    @SerializedName("aadhar_number")
    var aadharNumber: String = "",

    @SerializedName("bank")
    var bank: SelectBankResponse.DATA? = null,

    @SerializedName("mobile_number")
    var mobileNumber: String = "",

    @SerializedName("policy_check")
    var policyCheck: Boolean = false

)
