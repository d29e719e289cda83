package com.bridera.epmoney.epmoneylib.response_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Gson can use the no-arg constructor, and missing JSON keys keep
 * these defaults rather than null.
 */
data class SelectBankResponse(
    @SerializedName("DATA")
    @Expose
    var dATA: ArrayList<DATA> = arrayListOf(),
    @SerializedName("REQUEST_ID")
    @Expose
    var rEQUESTID: Long = 0,
    @SerializedName("RESP_MSG")
    @Expose
    var RESPMSG: String = ""
) {
    /**
     * One bank per DATA element; the JSON key is "bank_Iin", so the SerializedName must stay if
     * bankIin is renamed.
     */
    data class DATA(
        @SerializedName("acquirerId")
        @Expose
        var acquirerId: String = "",
        @SerializedName("bankCode")
        @Expose
        var bankCode: String = "",
        @SerializedName("bankId")
        @Expose
        var bankId: Int = 0,
        @SerializedName("bank_Iin")
        @Expose
        var bankIin: String = "",
        @SerializedName("bankLogo")
        @Expose
        var bankLogo: String = "",
        @SerializedName("bankName")
        @Expose
        var bankName: String = "",
        @SerializedName("status")
        @Expose
        var status: Int = 0
    )
}

// Callers read these parts under their JSON keys; a property of that name would clash with the
// nested class of the same name.
val SelectBankResponse.DATA: ArrayList<SelectBankResponse.DATA>
    get() = dATA
