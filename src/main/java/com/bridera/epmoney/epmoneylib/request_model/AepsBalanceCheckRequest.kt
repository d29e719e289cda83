/*
 * Models the JSON body of an AepsBalanceCheckRequest as Gson-mapped data classes: a top-level
 * object with a DATA part and a HEADER part, and a PAYMENT object nested in the header. Each
 * property's JSON key comes from @SerializedName, and @Expose keeps it when Gson is set to skip
 * unannotated fields. Every property has a default, so a bare request serializes as empty strings,
 * zeros and false, and the getters at the end reach each part by its key name.
 */
package com.bridera.epmoney.epmoneylib.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and each
 * instance gets its own fresh DATA and HEADER.
 */
data class AepsBalanceCheckRequest(
    @SerializedName("DATA")
    @Expose
    var dATA: DATA = DATA(),
    @SerializedName("HEADER")
    @Expose
    var hEADER: HEADER = HEADER()
) {
    /**
     * The location, device and card fields are all strings, so they are sent as JSON strings, and
     * isAgree stays false unless set.
     */
    data class DATA(
        @SerializedName("AadharNumber")
        @Expose
        var aadharNumber: String = "",
        @SerializedName("BiometricData")
        @Expose
        var biometricData: String = "",
        @SerializedName("CN")
        @Expose
        var CN: String = "",
        @SerializedName("IIN")
        @Expose
        var IIN: String = "",
        @SerializedName("isAgree")
        @Expose
        var isAgree: Boolean = false,
        @SerializedName("mobileNumber")
        @Expose
        var mobileNumber: String = "",
        @SerializedName("ORDER_ID")
        @Expose
        var ORDERID: String = "",
        @SerializedName("REQ_FROM")
        @Expose
        var REQFROM: String = "",
        @SerializedName("latitude")
        @Expose
        var latitude: String = "",
        @SerializedName("longitude")
        @Expose
        var longitude: String = "",
        @SerializedName("imei")
        @Expose
        var imei: String = ""
    )

    /**
     * TXN_AMOUNT defaults to "0" while PAYABLE_AMOUNT and totalPrice default to empty, and
     * CUSTOMER_CHARGE and REQUEST_ID are sent as JSON numbers.
     */
    data class HEADER(
        @SerializedName("AID")
        @Expose
        var AID: String = "",
        @SerializedName("CUSTOMER_CHARGE")
        @Expose
        var CUSTOMERCHARGE: Int = 0,
        @SerializedName("OP")
        @Expose
        var OP: String = "",
        @SerializedName("PAYABLE_AMOUNT")
        @Expose
        var PAYABLEAMOUNT: String = "",
        @SerializedName("PAYMENT")
        @Expose
        var pAYMENT: PAYMENT = PAYMENT(),
        @SerializedName("REQUEST_ID")
        @Expose
        var rEQUESTID: Long = 0,
        @SerializedName("ST")
        @Expose
        var ST: String = "",
        @SerializedName("TXN_AMOUNT")
        @Expose
        var TXNAMOUNT: String = "0",
        @SerializedName("totalPrice")
        @Expose
        var totalPrice: String = "",
        @SerializedName("UDID")
        @Expose
        var UDID: String = ""
    ) {
        // Serialized as an object under the header's "PAYMENT" key.
        data class PAYMENT(
            @SerializedName("ID")
            @Expose
            var ID: String = "",
            @SerializedName("MODE")
            @Expose
            var MODE: String = ""
        )
    }
}

// Callers read these parts under their JSON keys; a property of that name would clash with the
// nested class of the same name.
val AepsBalanceCheckRequest.DATA: AepsBalanceCheckRequest.DATA
    get() = dATA

/**
 * Has no backing field, so each read returns whatever hEADER holds at that moment.
 */
val AepsBalanceCheckRequest.HEADER: AepsBalanceCheckRequest.HEADER
    get() = hEADER

/**
 * Chains with HEADER, so callers can write request.HEADER.PAYMENT.ID.
 */
val AepsBalanceCheckRequest.HEADER.PAYMENT: AepsBalanceCheckRequest.HEADER.PAYMENT
    get() = pAYMENT
