/*
 * Helpers for building Parcelable creators from lambdas or by reflection, plus list de-duplication
 * and a null-guarded call.
 */
package com.welvevio.yonomilib.kotlin.extentions

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.HashSet

inline fun <reified T> parcelableClassLoaderCreator(crossinline create: (Parcel, ClassLoader) -> T): Parcelable.ClassLoaderCreator<T> {
  return object : Parcelable.ClassLoaderCreator<T> {
    override fun createFromParcel(source: Parcel, loader: ClassLoader): T {
      return create(source, loader)
    }

    override fun createFromParcel(source: Parcel): T {
      // Without a loader, this falls back to the loader that loaded T.
      return create(source, T::class.java.classLoader)
    }

    override fun newArray(size: Int): Array<T?> {
      return arrayOfNulls<T>(size)
    }
  }
}

// Looks up the class's static CREATOR field.
@Suppress("UNCHECKED_CAST")
inline fun <reified T: Parcelable?> parcelableCreator(): Parcelable.Creator<T> {
  // CREATOR is static, so the receiver passed to get is null; a class with no public CREATOR makes
  // getField throw.
  return T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
}

inline fun <reified T> parcelableCreator(crossinline create: (Parcel) -> T) : Parcelable.Creator<T> {
  return object : Parcelable.Creator<T> {
    override fun newArray(size: Int): Array<T?> {
      return arrayOfNulls<T>(size)
    }

    override fun createFromParcel(source: Parcel): T {
      return create(source)
    }
  }
}

/**
 * Order is lost: [b, a, b] becomes two items in set iteration order, with duplicates judged by
 * equals and hashCode.
 */
fun <T> ArrayList<T>.removeDupsFromList() {
  val set = HashSet<T>()
  set.addAll(this)
  this.clear()
  this.addAll(set)
  set.clear()
}

/**
 * Returns null without calling callback when input is null.
 */
inline fun <T : Any, R> whenNotNull(input: T?, callback: (T) -> R): R? {
  return input?.let(callback)
}
