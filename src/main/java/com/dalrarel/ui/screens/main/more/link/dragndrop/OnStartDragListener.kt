package com.dalrarel.ui.screens.main.more.link.dragndrop

import android.support.v7.widget.RecyclerView

interface OnStartDragListener {

    /**  Called when a view is requesting a start of a drag.  */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

    /**
     * Pairs with onStartDrag for the same view holder.
     */
    fun onEndDrag(viewHolder: RecyclerView.ViewHolder)

}
