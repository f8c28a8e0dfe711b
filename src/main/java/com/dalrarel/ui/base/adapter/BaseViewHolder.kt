/*
 * Base view holder; subclasses bind one item in onBind; a null view throws.
 */
package com.dalrarel.ui.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseViewHolder<in T> constructor(viewItem: View?) : RecyclerView.ViewHolder(viewItem!!) {
    abstract fun onBind(item: T)
}
