/*
 * Holds an API reply's status code, message, response text and optional transaction data. Gson
 * fills it from the RESP_CODE, RESP_MSG, RESPONSE and DATA keys, and Android components pass it to
 * each other as a Parcel. writeToParcel writes the four fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together.
 */
package com.bridera.epmoney.epmoneylib.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaisaNikalApiResponse(@SerializedName("RESP_CODE")
                                 @Expose
                                 var RESPCODE: String ="",
                                 @SerializedName("RESP_MSG")
                                 @Expose
                                 var RESPMSG: String="",
                                 @SerializedName("RESPONSE")
                                 @Expose
                                 var rESPONSE: String="",
                                 @SerializedName("DATA")
                                 @Expose
                                 var data: AepsTransactionResponse.DATA?=null) : Parcelable {
    /**
     * The strings use !! because the Kotlin types are non-null strings, so writeToParcel writes
     * non-null values. data can come back null, which matches a null written by writeParcelable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(AepsTransactionResponse.DATA::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(RESPCODE)
        parcel.writeString(RESPMSG)
        parcel.writeString(rESPONSE)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, and naming the companion
     * object supplies it.
     */
    companion object CREATOR : Parcelable.Creator<PaisaNikalApiResponse> {
        override fun createFromParcel(parcel: Parcel): PaisaNikalApiResponse {
            return PaisaNikalApiResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaisaNikalApiResponse?> {
            return arrayOfNulls(size)
        }
    }

}
