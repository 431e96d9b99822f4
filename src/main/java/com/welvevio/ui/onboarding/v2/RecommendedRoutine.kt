/*
 * Holds one recommended routine as a Parcelable value whose equality and hash cover all six
 * fields, including the private authoredImageUrl and the mutable isSelected flag.
 */
package com.welvevio.ui.onboarding.v2

import android.os.Parcel
import android.os.Parcelable

data class RecommendedRoutine constructor(
    val id: String,
    val title: String = "",
    val description: String = "",
    val backgroundUrl: String = "",
    private val authoredImageUrl: String = "",
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Unlike DiscoveredDevice, equality checks every field, so two copies of one routine stop
     * being equal once only one of them is selected.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is RecommendedRoutine -> false
        else -> {
            (id == other.id
                    && title == other.title
                    && description == other.description
                    && backgroundUrl == other.backgroundUrl
                    && authoredImageUrl == other.authoredImageUrl
                    && isSelected == other.isSelected)
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + description.hashCode()
        result = result * 31 + backgroundUrl.hashCode()
        result = result * 31 + authoredImageUrl.hashCode()
        // Adds 1 or 0 for isSelected, so toggling it changes the hash of a routine already held in
        // a hash-based collection.
        result = result * 31 + if (isSelected) 1 else 0
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(backgroundUrl)
        parcel.writeString(authoredImageUrl)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * requires; it reads the strings in write order and turns null into empty.
     */
    companion object CREATOR : Parcelable.Creator<RecommendedRoutine> {
        override fun createFromParcel(parcel: Parcel): RecommendedRoutine {
            return RecommendedRoutine(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RecommendedRoutine?> {
            return arrayOfNulls(size)
        }
    }
}
