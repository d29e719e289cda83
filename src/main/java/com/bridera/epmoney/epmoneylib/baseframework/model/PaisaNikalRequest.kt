/*
 * Carries ten string fields of a request, each tied to a JSON key by Gson's SerializedName and
 * Expose annotations, and moves them between Android components as a Parcelable. writeToParcel
 * flattens the fields in declaration order, and CREATOR.createFromParcel rebuilds an instance
 * through the Parcel constructor, which reads them back in that same order.
 */
package com.bridera.epmoney.epmoneylib.baseframework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so the primary constructor can be called with no
 * arguments and Gson may leave absent keys as empty rather than null.
 */
data class PaisaNikalRequest (
        @SerializedName("amount")
        @Expose
        var amount: String = "",

        @SerializedName("check_sum")
        @Expose
         var checkSum: String = "",

        @SerializedName("mobile_number")
        @Expose
         var mobileNumber: String = "",

        @SerializedName("order_id")
        @Expose
         var orderId: String = "",

        @SerializedName("service_code")
        @Expose
         var serviceCode: String = "",

        @SerializedName("time_stemp")
        @Expose
         var timeStemp: String = "",

        @SerializedName("token")
        @Expose
         var token: String = "",

        @SerializedName("latitude")
        @Expose
         var latitude: String = "",

        @SerializedName("longitude")
        @Expose
         var longitude: String = "",

        @SerializedName("imei")
        @Expose
         var imei: String = ""
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any reorder or insert must
     * change both.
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
        parcel.readString()!!
    ) {
    }

    /**
     * The flags are ignored. Each property is a non-null String, so no null is ever written, and
     * the readString()!! calls never throw on parcels written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(checkSum)
        parcel.writeString(mobileNumber)
        parcel.writeString(orderId)
        parcel.writeString(serviceCode)
        parcel.writeString(timeStemp)
        parcel.writeString(token)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(imei)
    }

    /**
     * Zero means the parcel holds no file descriptors, only strings.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static CREATOR field to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<PaisaNikalRequest> {
        override fun createFromParcel(parcel: Parcel): PaisaNikalRequest {
            // Hands the parcel to the secondary constructor, which consumes the ten strings in
            // order.
            return PaisaNikalRequest(parcel)
        }

        /**
         * Android fills the slots itself. For example, size 3 yields [null, null, null].
         */
        override fun newArray(size: Int): Array<PaisaNikalRequest?> {
            return arrayOfNulls(size)
        }
    }
}
