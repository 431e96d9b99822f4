/*
 * Holds a voice assistant's name, a drawable resource id, an optional image URL and a mutable
 * connection flag, and implements Parcelable by hand. writeToParcel and createFromParcel must
 * handle the fields in the same order.
 */
package com.welvevio.ui.onboarding.v2

import android.os.Parcel
import android.os.Parcelable

data class VoiceAssistant(
    val name: String?,
    val drawableRes: Int = 0,
    val imageUrl: String? = null,
    var isConnected: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(drawableRes)
        parcel.writeString(imageUrl)
        // The flag is written as the int 1 or 0 because createFromParcel reads it back with `!=
        // 0`.
        parcel.writeInt(if (isConnected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<VoiceAssistant> {
        override fun createFromParcel(parcel: Parcel): VoiceAssistant {
            // Reads name, drawableRes, imageUrl, flag in exactly the order writeToParcel wrote
            // them; changing the order on one side only shifts values into the wrong fields.
            return VoiceAssistant(
                name = parcel.readString(),
                drawableRes = parcel.readInt(),
                imageUrl = parcel.readString(),
                isConnected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VoiceAssistant?> {
            return arrayOfNulls(size)
        }
    }
}
