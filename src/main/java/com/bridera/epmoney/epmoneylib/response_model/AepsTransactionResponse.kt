/*
 * Holds a transaction reply that Gson decodes from JSON keys such as RESP_CODE and DATA, and lets
 * it be passed between Android components as a Parcelable. Gson fills the outer class and its
 * nested DATA record by their SerializedName keys. writeToParcel flattens both into a Parcel, and
 * the Parcel constructors rebuild them through the CREATOR companions. The outer writer hands DATA
 * to writeParcelable, so the nested record is written inside the outer one. Each reader must
 * consume values in exactly the order its writer produced them.
 */
package com.bridera.epmoney.epmoneylib.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so without arguments dATA is null, RESPCODE is 0 and both strings
 * are empty. The Kotlin property names differ from the JSON keys, and Gson matches on the
 * SerializedName values.
 */
data class AepsTransactionResponse (
    @SerializedName("DATA")
    @Expose
    var dATA: DATA? = null,
    @SerializedName("RESP_CODE")
    @Expose
    var RESPCODE: Int = 0,
    @SerializedName("RESP_MSG")
    @Expose
    var RESPMSG: String = "",
    @SerializedName("RESPONSE")
    @Expose
    var rESPONSE: String = ""
) : Parcelable {
    /**
     * Rebuilds the object by reading in write order: DATA first, then the int code, then the two
     * strings. Passing DATA's class loader lets readParcelable find the nested class's CREATOR,
     * and a null dATA is read back as null. The !! on readString requires both strings to have
     * been written non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(AepsTransactionResponse.DATA::class.java.classLoader),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * writeParcelable records the class name before the fields so the reader can pick
     * DATA.CREATOR. A new property needs a write here and a read at the same position in the
     * constructor above, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dATA, flags)
        parcel.writeInt(RESPCODE)
        parcel.writeString(RESPMSG)
        parcel.writeString(rESPONSE)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested record of the transaction's detail fields, which the outer object's DATA key maps to.
     * Every field, including the amounts and the date, is kept as the string the JSON gives.
     */
    data class DATA(
        @SerializedName("Aadhar")
        @Expose
        var aadhar: String = "",
        @SerializedName("AccountType")
        @Expose
        var accountType: String = "",
        @SerializedName("AccountTypeActual")
        @Expose
        var accountTypeActual: String = "",
        @SerializedName("AccountTypeLedger")
        @Expose
        var accountTypeLedger: String = "",
        @SerializedName("BalanceAmount")
        @Expose
        var balanceAmount: String = "",
        @SerializedName("BalanceAmountActual")
        @Expose
        var balanceAmountActual: String = "",
        @SerializedName("BalanceAmountLedger")
        @Expose
        var balanceAmountLedger: String = "",
        @SerializedName("BalanceIndicator")
        @Expose
        var balanceIndicator: String = "",
        @SerializedName("BalanceIndicatorActual")
        @Expose
        var balanceIndicatorActual: String = "",
        @SerializedName("BalanceIndicatorLedger")
        @Expose
        var balanceIndicatorLedger: String = "",
        @SerializedName("BalanceType")
        @Expose
        var balanceType: String = "",
        @SerializedName("BalanceTypeActual")
        @Expose
        var balanceTypeActual: String = "",
        @SerializedName("BalanceTypeLedger")
        @Expose
        var balanceTypeLedger: String = "",
        @SerializedName("CurrancyCode")
        @Expose
        var currancyCode: String = "",
        @SerializedName("CurrancyCodeActual")
        @Expose
        var currancyCodeActual: String = "",
        @SerializedName("CurrancyCodeLedger")
        @Expose
        var currancyCodeLedger: String = "",
        @SerializedName("IIN")
        @Expose
        var iIN: String = "",
        @SerializedName("paidAmount")
        @Expose
        var paidAmount: String = "",
        @SerializedName("RRN")
        @Expose
        var rRN: String = "",
        @SerializedName("ResponseCode")
        @Expose
        var responseCode: String = "",
        @SerializedName("RetailerTxnId")
        @Expose
        var retailerTxnId: String = "",
        @SerializedName("STAN")
        @Expose
        var sTAN: String = "",
        @SerializedName("Status")
        @Expose
        var status: String = "",
        @SerializedName("TerminalId")
        @Expose
        var terminalId: String = "",
        @SerializedName("TxnAmount")
        @Expose
        var txnAmount: String = "",
        @SerializedName("txnDate")
        @Expose
        var txnDate: String = "",
        @SerializedName("UIDAIAuthenticationCode")
        @Expose
        var uIDAIAuthenticationCode: String = ""
    ):Parcelable {
        // Reads one string per property in declaration order, matching writeToParcel step for
        // step. The values reach the primary constructor by position, so swapping two writes would
        // swap two fields without any error, for example accountType and accountTypeActual. Each
        // !! requires its string to have been written non-null.
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        // Writes every property in declaration order. This sequence is the format that the Parcel
        // constructor above depends on.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(aadhar)
            parcel.writeString(accountType)
            parcel.writeString(accountTypeActual)
            parcel.writeString(accountTypeLedger)
            parcel.writeString(balanceAmount)
            parcel.writeString(balanceAmountActual)
            parcel.writeString(balanceAmountLedger)
            parcel.writeString(balanceIndicator)
            parcel.writeString(balanceIndicatorActual)
            parcel.writeString(balanceIndicatorLedger)
            parcel.writeString(balanceType)
            parcel.writeString(balanceTypeActual)
            parcel.writeString(balanceTypeLedger)
            parcel.writeString(currancyCode)
            parcel.writeString(currancyCodeActual)
            parcel.writeString(currancyCodeLedger)
            parcel.writeString(iIN)
            parcel.writeString(paidAmount)
            parcel.writeString(rRN)
            parcel.writeString(responseCode)
            parcel.writeString(retailerTxnId)
            parcel.writeString(sTAN)
            parcel.writeString(status)
            parcel.writeString(terminalId)
            parcel.writeString(txnAmount)
            parcel.writeString(txnDate)
            parcel.writeString(uIDAIAuthenticationCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR gives DATA the static CREATOR field that the Android
        // framework looks up when it unparcels the outer object's nested record.
        companion object CREATOR : Parcelable.Creator<DATA> {
            override fun createFromParcel(parcel: Parcel): DATA {
                return DATA(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<DATA?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Outer counterpart of DATA.CREATOR, used when the whole response is read back from a Parcel.
     * It delegates to the Parcel constructor, which in turn reads the nested DATA.
     */
    companion object CREATOR : Parcelable.Creator<AepsTransactionResponse> {
        override fun createFromParcel(parcel: Parcel): AepsTransactionResponse {
            return AepsTransactionResponse(parcel)
        }

        override fun newArray(size: Int): Array<AepsTransactionResponse?> {
            return arrayOfNulls(size)
        }
    }
}

// Callers read these parts under their JSON keys; a property of that name would clash with the
// nested class of the same name.
val AepsTransactionResponse.DATA: AepsTransactionResponse.DATA?
    get() = dATA
