/*
 * Parcelable base whose describeContents reports 0, leaving only writeToParcel to implement.
 */
package com.welvevio.yonomilib.kotlin.interfaces

import android.os.Parcel
import android.os.Parcelable

interface KParcelable : Parcelable {
  override fun writeToParcel(dest: Parcel, flags: Int)
  override fun describeContents(): Int {
    return 0
  }
}
