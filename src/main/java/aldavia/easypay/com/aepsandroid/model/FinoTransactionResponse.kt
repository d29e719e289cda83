/*
 * Carries a transaction result that Gson decodes, keyed by the server's JSON names and kept as
 * plain strings.
 */
package aldavia.easypay.com.aepsandroid.model

import com.google.gson.annotations.SerializedName

/**
 * These fields have no Expose annotation, unlike the Aeps variant, so a Gson configured to exclude
 * unexposed fields would leave every value at "".
 */
data class FinoTransactionResponse(

    @SerializedName("AvailableBalance")
    var availableBalance: String = "",

    @SerializedName("CardNumber")
    var cardNumber: String = "",

    @SerializedName("RRN")
    var rRN: String = "",

    @SerializedName("TerminalID")
    var terminalID: String = "",

    @SerializedName("TransactionDatetime")
    var transactionDatetime: String = "",

    @SerializedName("TxnAmt")
    var txnAmt: String = "",

    @SerializedName("TxnStatus")
    var txnStatus: String = ""
)
