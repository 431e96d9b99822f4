/*
 * Holds one selectable choice of a parameter, with an id, a label, a data stream key and a
 * visibility flag, read from JSON by Jackson and moved between Android components as a Parcelable.
 * The parcel constructor reads fields in the same order that writeToParcel writes them.
 */
package com.welvevio.yonomilib.dal.models.logic

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvevio.yonomilib.kotlin.interfaces.KParcelable

class WelvevioValue(
    @get:JsonProperty("id") var id: String,
    @get:JsonProperty("label") var label: String? = null,
    @get:JsonProperty("datastream_key") var dataStreamKey: String? = null,
    @get:JsonProperty("visible") var isVisible: Boolean = false
) : KParcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelvevioValue> = object : Parcelable.Creator<WelvevioValue> {
            override fun createFromParcel(source: Parcel): WelvevioValue {
                return WelvevioValue(source)
            }

            override fun newArray(size: Int): Array<WelvevioValue?> {
                return arrayOfNulls<WelvevioValue>(size)
            }
        }
    }

    constructor() : this("")

    /**
     * A null id becomes an empty string, and visibility is rebuilt from the 1 or 0 int written for
     * isVisible.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString(),
        source.readString(),
        1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeString(dataStreamKey)
        dest.writeInt((if (isVisible) 1 else 0))
    }
}
