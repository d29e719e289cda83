package com.bridera.epmoney.epmoneylib.request_model

import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse
import com.google.gson.annotations.SerializedName

/**
 * Same keys as the balance check plus amount, which is held as a String and defaults to "0".
 */
data class AepsWithdrawCheckDetailInfo(
        @SerializedName("aadhar_number")
        var aadharNumber: String = "",
        @SerializedName("bank")
        var bank: SelectBankResponse.DATA? = null,
        @SerializedName("mobile_number")
        var mobileNumber: String = "",
        @SerializedName("policy_check")
        var policyCheck: Boolean = false,
        @SerializedName("amount")
        var amount: String = "0"
)
