/*
 * Holds one transaction record that Gson fills from JSON using the keys named in each
 * @SerializedName, and that can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, and CREATOR rebuilds an
 * instance through that constructor. Fields missing from the JSON keep their defaults: "0" for
 * paidAmount and status, 0 for txnCharge, and an empty string for the rest.
 */
package com.bridera.epmoney.epmoneylib.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every amount is kept as a String except txnCharge, which is an Int, so the parcel code reads and
 * writes txnCharge differently from the other fields.
 */
data class TransactionData(
        @SerializedName("Aadhar") @Expose var aadhar: String="",
        @SerializedName("bank_name") @Expose var bankName: String="",
        @SerializedName("card") @Expose var cardNo: String="",
        @SerializedName("BalanceAmount") @Expose var balanceAmount: String="",
        @SerializedName("IIN") @Expose var iIN: String="",
        @SerializedName("mobileNumber") @Expose var mobileNumber: String="",
        @SerializedName("paidAmount") @Expose var paidAmount: String="0",
        @SerializedName("RRN") @Expose var rRN: String="",
        @SerializedName("RetailerTxnId") @Expose var retailerTxnId: String="",
        @SerializedName("STAN") @Expose var sTAN: String="",
        @SerializedName("serviceType") @Expose var serviceType: String="",
        @SerializedName("Status") @Expose var status: String="0",
        @SerializedName("TerminalId") @Expose var terminalId: String="",
        @SerializedName("TxnAmount") @Expose var txnAmount: String="",
        @SerializedName("txnCharge") @Expose var txnCharge: Int=0,
        @SerializedName("txnDate") @Expose var txnDate: String="",
        @SerializedName("txnStatus") @Expose var txnStatus: String="",
        @SerializedName("UIDAIAuthenticationCode") @Expose var uIDAIAuthenticationCode: String=""
) : Parcelable {
    /**
     * Reads values positionally in writeToParcel's order; the !! throws if the parcel holds a null
     * string where a field is expected.
     */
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
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    /**
     * Adding a property means writing it here and reading it in the Parcel constructor at the same
     * position; otherwise every later field is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aadhar)
        parcel.writeString(bankName)
        parcel.writeString(cardNo)
        parcel.writeString(balanceAmount)
        parcel.writeString(iIN)
        parcel.writeString(mobileNumber)
        parcel.writeString(paidAmount)
        parcel.writeString(rRN)
        parcel.writeString(retailerTxnId)
        parcel.writeString(sTAN)
        parcel.writeString(serviceType)
        parcel.writeString(status)
        parcel.writeString(terminalId)
        parcel.writeString(txnAmount)
        // txnCharge is written with writeInt between txnAmount and txnDate, matching the readInt
        // in the constructor.
        parcel.writeInt(txnCharge)
        parcel.writeString(txnDate)
        parcel.writeString(txnStatus)
        parcel.writeString(uIDAIAuthenticationCode)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, which naming the companion
     * object CREATOR provides.
     */
    companion object CREATOR : Parcelable.Creator<TransactionData> {
        override fun createFromParcel(parcel: Parcel): TransactionData {
            return TransactionData(parcel)
        }

        /**
         * The framework fills the slots of this array after allocating it.
         */
        override fun newArray(size: Int): Array<TransactionData?> {
            return arrayOfNulls(size)
        }
    }

}
