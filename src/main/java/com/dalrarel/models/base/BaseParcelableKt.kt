@file:JvmName("BaseParcelableKt")

package com.dalrarel.models.base

import android.os.Parcel

/**
 * writeValue prefixes each value with a type tag, so read back with readValue in this order.
 */
fun Parcel.write(vararg values: Any?) {
  values.forEach { writeValue(it) }
}
