/*
 * Describes a request body for Gson with a DATA part and a HEADER part, each a nested data class
 * of mutable fields that start as empty strings or zeros. Callers set the fields and serialize the
 * object, so each JSON key comes from @SerializedName, not the Kotlin property name.
 */
package com.bridera.epmoney.epmoneylib.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also makes a no-argument constructor that gives a fully
 * defaulted DATA and HEADER.
 */
data class BankListRequest(

    @SerializedName("DATA")
    @Expose
    var dATA: DATA = DATA(),
    @SerializedName("HEADER")
    @Expose
    var hEADER: HEADER = HEADER()
) {
    data class DATA(

        @SerializedName("screenName")
        @Expose
        var screenName: String = "",
        @SerializedName("userId")
        @Expose
        var userId: String = ""
    )

    /**
     * Unset amounts and REQUEST_ID are still written as 0.0 and 0, because Gson leaves out only
     * null fields.
     */
    data class HEADER(
        @SerializedName("AID")
        @Expose
        var aID: String = "",
        @SerializedName("CUSTOMER_CHARGE")
        @Expose
        var cUSTOMERCHARGE: Double = 0.0,
        @SerializedName("OP")
        @Expose
        var oP: String = "",
        @SerializedName("PAYABLE_AMOUNT")
        @Expose
        var pAYABLEAMOUNT: Double = 0.0,
        @SerializedName("REQUEST_ID")
        @Expose
        var rEQUESTID: Long = 0,
        @SerializedName("ST")
        @Expose
        var sT: String = "",
        @SerializedName("TXN_AMOUNT")
        @Expose
        var tXNAMOUNT: Double = 0.0,
        @SerializedName("totalPrice")
        @Expose
        var totalPrice: Double = 0.0,

        @SerializedName("UDID")
        @Expose
        var uDID: String = ""
    )
}
