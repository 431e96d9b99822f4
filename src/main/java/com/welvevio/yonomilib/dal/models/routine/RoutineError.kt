/*
 * Carries an error report (message plus device, routine and action ids) that Jackson maps to JSON
 * keys through the getter annotations and that Android can pass between components as a
 * Parcelable. writeToParcel writes the four strings in constructor order, and CREATOR reads them
 * back in that same order, so the two must change together.
 */
package com.welvevio.yonomilib.dal.models.routine

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class RoutineError(
        @get:JsonProperty(value = "message") var message: String?,
        @get:JsonProperty(value = "device_id") var device_id: String?,
        @get:JsonProperty(value = "routine_id") var routine_id: String?,
        @get:JsonProperty(value = "action_id") var action_id: String?

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(message)
        parcel.writeString(device_id)
        parcel.writeString(routine_id)
        parcel.writeString(action_id)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoutineError> {
            override fun createFromParcel(parcel: Parcel) = RoutineError(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )

            // Used when a Parcel holds an array of these; every slot starts null.
            override fun newArray(size: Int): Array<RoutineError?> = arrayOfNulls(size)
        }
    }
}
