/*
 * Describes a named, ordered subroutine of a routine, mapped to JSON by field annotations, with
 * Jackson allowed to see fields of any visibility. The secondary constructor reads four strings
 * from a Parcel in the order writeToParcel writes them, and CREATOR simply calls that constructor.
 */
package com.welvevio.yonomilib.dal.models.routine.logic

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonProperty
import com.welvevio.yonomilib.kotlin.interfaces.KParcelable

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
data class KotlinRoutineSubroutine(
        @JsonProperty("_id") var id: String?,
        @JsonProperty("order") var order: String?,
        @JsonProperty("routine_id") var routineId: String?,
        @JsonProperty("name") var name: String?

) : KParcelable {
    /**
     * Each ?: turns a null read into an empty string, so an object with a null field does not come
     * back equal to itself after a parcel round trip.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun describeContents() = 0
    /**
     * with(dest) makes the Parcel the receiver, so each call writes to it directly. The order id,
     * order, routineId, name must match the constructor above.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(order)
        writeString(routineId)
        writeString(name)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<KotlinRoutineSubroutine> = object : Parcelable.Creator<KotlinRoutineSubroutine> {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            override fun createFromParcel(source: Parcel): KotlinRoutineSubroutine = KotlinRoutineSubroutine(source)
            override fun newArray(size: Int): Array<KotlinRoutineSubroutine?> = arrayOfNulls(size)
        }
    }
}
