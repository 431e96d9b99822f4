/*
 * Holds one device's routine outcome: a status string and an optional nested RoutineError, each
 * mapped to a JSON key by its getter annotation. When parcelled, the two strings come first, then
 * an int flag, then the error's own four strings only if the error is present. createFromParcel
 * reads the strings, then the flag, and calls RoutineError.CREATOR only when the flag is nonzero.
 * Writer and reader must keep exactly this sequence.
 */
package com.welvevio.yonomilib.dal.models.routine

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class RoutineResult(
        @get:JsonProperty(value = "device_id") val device_id: String?,
        @get:JsonProperty(value = "status") val status: String?,
        @get:JsonProperty(value = "error") val routineError: RoutineError?
) : Parcelable  {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device_id)
        parcel.writeString(status)
        // Without the flag, the reader could not tell whether four more strings follow, and it
        // would misread whatever comes next in the parcel.
        if (routineError != null) {
            parcel.writeInt(1)
            routineError.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        // Looked up reflectively on first access
        val creator: Parcelable.Creator<RoutineResult> by lazy {
            // Reflects on this class's own public static CREATOR field, so on first access it
            // yields the same object declared below.
            RoutineResult::class.java.getField("CREATOR").get(null) as Parcelable.Creator<RoutineResult>
        }

        @JvmField final val CREATOR: Parcelable.Creator<RoutineResult> = object : Parcelable.Creator<RoutineResult> {
            override fun createFromParcel(parcel: Parcel): RoutineResult {
                return RoutineResult(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) RoutineError.CREATOR.createFromParcel(parcel) else null
                )
            }
            override fun newArray(size: Int): Array<RoutineResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
