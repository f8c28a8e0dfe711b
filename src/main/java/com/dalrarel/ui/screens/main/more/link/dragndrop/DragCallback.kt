/*
 * Sets up ItemTouchHelper for long-press vertical reordering with swiping turned off. Each move is
 * passed to the DragAdapter as a pair of adapter positions. The dragged holder must implement
 * DragViewHolder; it is told when it is picked up and when it is released.
 */
package com.dalrarel.ui.screens.main.more.link.dragndrop

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

class DragCallback(private val adapter: DragAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag flags allow only up and down; the swipe flags are 0, so no swipe direction is
        // accepted.
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    /**
     * Returns 18 pixels per call with the sign of the overflow, ignoring size and elapsed time.
     */
    override fun interpolateOutOfBoundsScroll(recyclerView: RecyclerView,
                                              viewSize: Int,
                                              viewSizeOutOfBounds: Int,
                                              totalSize: Int,
                                              msSinceStartScroll: Long): Int {
        // Fixed scroll speed in the direction of the overflow
        return Math.signum(viewSizeOutOfBounds.toDouble()).toInt() * 18
    }

    override fun onMove(recyclerView: RecyclerView,
                        source: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {

        if (source == null || target == null) {
            return false
        }

        // The Boolean from onItemMove is ignored. Returning true tells ItemTouchHelper the move
        // took place, so onMove is called again each time the item passes another neighbour.
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)

        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * ItemTouchHelper passes a null holder with ACTION_STATE_IDLE, so the cast below would throw
     * without the state check. Any other holder type also throws ClassCastException here.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as DragViewHolder).onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs when the drag and its settle animation are over, and undoes what onItemSelected
        // changed.
        super.clearView(recyclerView, viewHolder)

        (viewHolder as DragViewHolder).onItemCleared()
    }
}
