package com.bridera.epmoney.epmoneyaeps.request_model

import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import com.google.gson.annotations.SerializedName

/**
 * Same fields as the balance check plus amount, held as text and defaulting to "0" rather than
 * empty.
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
