@file:JvmName("BaseParcelableKt")

package com.dalrarel.models.base

import android.os.Parcel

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
