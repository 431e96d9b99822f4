/*
 * Holds one location id that Jackson maps to "location_id" and that can be passed through an
 * Android Parcel. writeToParcel writes the id, the nested Creator reads it back, and the companion
 * exposes a Creator as CREATOR, which the lazy creator property fetches again by reflection.
 */
package com.welvevio.yonomilib.dal.models.ui

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class DeviceLocation(
    @get:JsonProperty("location_id")
    var locationId: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Only locationId is written, so createFromParcel must read exactly one string in the same
     * position; a null id comes back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(locationId)
    }

    class Creator : Parcelable.Creator<DeviceLocation> {
        override fun createFromParcel(source: Parcel): DeviceLocation = DeviceLocation(source.readString())
        override fun newArray(size: Int): Array<DeviceLocation?> = arrayOfNulls(size)
    }

    companion object {
        // Resolved reflectively from the static CREATOR field on first access
        @Suppress("UNCHECKED_CAST")
        val creator: Parcelable.Creator<DeviceLocation> by lazy {
            DeviceLocation::class.java.getField("CREATOR").get(null) as Parcelable.Creator<DeviceLocation>
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceLocation> = Creator()
    }
}
