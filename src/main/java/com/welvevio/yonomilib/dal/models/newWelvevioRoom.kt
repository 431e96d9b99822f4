/*
 * Name-only room model for Jackson (the "name" key) and Android parcels. It writes and reads the
 * single name string, and the lazily looked-up creator returns the same Creator instance held in
 * CREATOR.
 */
package com.welvevio.yonomilib.dal.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class newWelvevioRoom (
        @get:JsonProperty("name") var name: String?)
    : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<newWelvevioRoom> {
        /**
         * A null name written to the Parcel comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): newWelvevioRoom = newWelvevioRoom(parcel.readString())
        override fun newArray(size: Int): Array<newWelvevioRoom?> = arrayOfNulls(size)
    }

    companion object {
        // looked up reflectively from the CREATOR field on first use
        val creator: Parcelable.Creator<newWelvevioRoom> by lazy {
            newWelvevioRoom::class.java.getField("CREATOR").get(null) as Parcelable.Creator<newWelvevioRoom>
        }

        @JvmField val CREATOR: Parcelable.Creator<newWelvevioRoom> = Creator()

    }
}
