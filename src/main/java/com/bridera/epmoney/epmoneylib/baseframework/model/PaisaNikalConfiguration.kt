/*
 * Carries the host's configuration into the library as a parcelable Intent extra, using the Gson
 * names agent_id and environment for JSON. writeToParcel writes agentId and then environment, and
 * the parcel constructor, reached through CREATOR, reads them back in that order, so the two must
 * change together.
 */
package com.bridera.epmoney.epmoneylib.baseframework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The host's configuration: its agent id and the environment, "network_sand_box" or
 * "network_production".
 */
data class PaisaNikalConfiguration(
        @SerializedName("agent_id")
        @Expose
        var agentId: String = "",

        @SerializedName("environment")
        @Expose
        var environment: String = ""
) : Parcelable {
    /**
     * The !! throws on a null string; fields typed String are never null when this class writes
     * them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agentId)
        parcel.writeString(environment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaisaNikalConfiguration> {
        override fun createFromParcel(parcel: Parcel): PaisaNikalConfiguration {
            return PaisaNikalConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<PaisaNikalConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
