/*
 * Wraps a single room id, named "room_id" for Jackson and made Parcelable for Android. The id is
 * the only value in the parcel, Creator rebuilds the object from it, and the static CREATOR field
 * is what the lazy creator property reads through reflection.
 */
package com.welvevio.yonomilib.dal.models.ui

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class DeviceRoom(
    @get:JsonProperty("room_id")
    var roomId: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * One string out here must match the one readString in createFromParcel; adding a field means
     * changing both in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(roomId)
    }

    class Creator : Parcelable.Creator<DeviceRoom> {
        override fun createFromParcel(source: Parcel): DeviceRoom = DeviceRoom(source.readString())
        override fun newArray(size: Int): Array<DeviceRoom?> = arrayOfNulls(size)
    }

    companion object {
        // Resolved reflectively from the static CREATOR field on first access
        @Suppress("UNCHECKED_CAST")
        val creator: Parcelable.Creator<DeviceRoom> by lazy {
            DeviceRoom::class.java.getField("CREATOR").get(null) as Parcelable.Creator<DeviceRoom>
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceRoom> = Creator()
    }
}
