/*
 * Room model with an id and a name, which Jackson maps from the "_id" and "name" keys and which
 * Android can pass in a Parcel; writeToParcel and Creator must keep the same field order.
 */
package com.welvevio.yonomilib.dal.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class WelvevioRoom (
        @get:JsonProperty("_id") var id: String?,
        @get:JsonProperty("name") var name: String?)
    : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<WelvevioRoom> {
        /**
         * Reads id then name, matching the write order; either may come back null.
         */
        override fun createFromParcel(parcel: Parcel): WelvevioRoom = WelvevioRoom(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<WelvevioRoom?> = arrayOfNulls(size)
    }

    companion object {
        // looked up reflectively from the CREATOR field on first use
        val creator: Parcelable.Creator<WelvevioRoom> by lazy {
            WelvevioRoom::class.java.getField("CREATOR").get(null) as Parcelable.Creator<WelvevioRoom>
        }

        @JvmField val CREATOR: Parcelable.Creator<WelvevioRoom> = Creator()
    }
}
