package com.dalrarel.models.base

import android.os.Parcel
import android.os.Parcelable

interface BaseParcelable : Parcelable {
  /**
   * Zero means the parcel holds no file descriptors needing special handling.
   */
  override fun describeContents(): Int = 0

  companion object {
    /**
     * The create lambda must read fields in the same order the model wrote them.
     */
    fun <T> generateCreator(create: (Parcel) -> T): Parcelable.Creator<T> {
      return object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T =
            create.invoke(source)

        // The backing array is untyped, since T is not reified here
        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
      }
    }
  }
}
