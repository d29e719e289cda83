/*
 * Holds one transaction result that Gson decodes from JSON. Each field is bound to its exact
 * server key by SerializedName, so renaming a property is harmless but editing a key string breaks
 * the mapping, and balances and amounts stay unparsed strings.
 */
package aldavia.easypay.com.aepsandroid.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-argument constructor that Gson can use,
 * leaving any field whose key is absent as "".
 */
data class AepsFinoTransactionResponse (

    @SerializedName("AvailableBalance")
    @Expose
    var availableBalance : String = "",

    @SerializedName("Amount")
    @Expose
    var amount : String = "",

    @SerializedName("AdhaarNo")
    @Expose
    var adhaarNo : String = "",

    @SerializedName("TxnTime")
    @Expose
    var txnTime : String = "",

    @SerializedName("TxnDate")
    @Expose
    var txnDate : String = "",

    @SerializedName("BankName")
    @Expose
    var bankName : String = "",

    @SerializedName("RRN")
    @Expose
    var RRN : String = "",

    @SerializedName("Status")
    @Expose
    var status : String = "",

    @SerializedName("CustomerMobile")
    @Expose
    var CustomerMobile : String = "",

    @SerializedName("LedgerBalance")
    @Expose
    var LedgerBalance : String = ""

)
