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

/**
 * writeValue prefixes each value with a type tag, so read back with readValue in this order.
 */
fun Parcel.write(vararg values: Any?) {
  values.forEach { writeValue(it) }
}

/**
 * Reads the next value written by [write]; the type comes from the receiving parameter. The app's
 * class loader finds the model classes (and DateTime) that a parcel may hold.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Parcel.read(): T = readValue(BaseParcelable::class.java.classLoader) as T
