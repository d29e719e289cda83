/*
 * Holds a transaction reply from Gson with a numeric RESP_CODE and a DATA block declared non-null,
 * defaulting to an empty TransactionData. Android components carry it as a Parcel. writeToParcel
 * writes DATA, then the code, message and response text. The Parcel constructor obtained through
 * CREATOR reads them back in that order, so a mismatch would shift every later field.
 */
package com.bridera.epmoney.epmoneylib.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaisaNikalTransactionResponse(@SerializedName("DATA")
                                         @Expose
                                         var DATA: TransactionData = TransactionData(),
                                         @SerializedName("RESP_CODE")
                                         @Expose
                                         var RESPCODE: Int = 0,
                                         @SerializedName("RESP_MSG")
                                         @Expose
                                         var RESPMSG: String = "",
                                         @SerializedName("RESPONSE")
                                         @Expose
                                         var RESPONSE: String = "") : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<TransactionData>(TransactionData::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(DATA, flags)
        // RESPCODE is written as a raw Int here, so the constructor must read it with readInt at
        // this same position rather than as a string.
        parcel.writeInt(RESPCODE)
        parcel.writeString(RESPMSG)
        parcel.writeString(RESPONSE)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaisaNikalTransactionResponse> {
        override fun createFromParcel(parcel: Parcel): PaisaNikalTransactionResponse {
            return PaisaNikalTransactionResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaisaNikalTransactionResponse?> {
            return arrayOfNulls(size)
        }
    }


}

