package com.bridera.epmoney.epmoneylib.request_model

import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import com.google.gson.annotations.SerializedName

/**
 * Gson keys. The bank stays null until one is chosen, and policyCheck starts false.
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
