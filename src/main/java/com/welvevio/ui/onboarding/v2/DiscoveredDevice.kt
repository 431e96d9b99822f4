/*
 * Holds one device found during onboarding as a Parcelable value; equality and hash use only id,
 * and the parcel writes and reads the six fields in one fixed order.
 */
package com.welvevio.ui.onboarding.v2

import android.os.Parcel
import android.os.Parcelable

data class DiscoveredDevice(
    val id: String = "",
    val name: String = "",
    val caption: String = "",
    val iconUrl: String = "",
    var isAuthorized: Boolean = false,
    var numChildDevices: Int = 0
) : Parcelable {

    /**
     * Two instances with the same id are equal even if name, caption, icon or the mutable flags
     * differ, so lists deduplicated by equality keep one entry per id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DiscoveredDevice
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(caption)
        parcel.writeString(iconUrl)
        // Booleans go in as 1 or 0; createFromParcel turns any nonzero int back into true.
        parcel.writeInt(if (isAuthorized) 1 else 0)
        parcel.writeInt(numChildDevices)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoveredDevice> = object : Parcelable.Creator<DiscoveredDevice> {
            override fun createFromParcel(parcel: Parcel): DiscoveredDevice = DiscoveredDevice(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<DiscoveredDevice?> = arrayOfNulls(size)
        }
    }
}
