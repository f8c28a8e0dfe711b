/*
 * A parcelable model whose id is nullable and of any type T.
 */
package com.dalrarel.models.base

interface Model<T> : BaseParcelable {
  var id: T?
}
