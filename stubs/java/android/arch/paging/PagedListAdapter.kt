// Stand-in for android.arch.paging.PagedListAdapter (Architecture Components paging, not served).
package android.arch.paging

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView

/**
 * A RecyclerView adapter over the current [PagedList]. A new list is diffed against the shown one
 * with [diffCallback]; pages added later are inserted at the end. Reading an item through
 * [getItem] lets the list load its next page.
 */
abstract class PagedListAdapter<T, VH : RecyclerView.ViewHolder> protected constructor(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private var pagedList: PagedList<T>? = null

    private val listCallback = object : PagedList.Callback {
        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(position, count)
        }
    }

    val currentList: PagedList<T>?
        get() = pagedList

    /**
     * Call on the main thread.
     */
    fun submitList(newList: PagedList<T>?) {
        val oldList = pagedList
        if (newList === oldList) return
        oldList?.removeCallback(listCallback)
        pagedList = newList
        newList?.addCallback(listCallback)
        when {
            oldList == null -> if (newList != null && newList.isNotEmpty()) notifyItemRangeInserted(0, newList.size)
            newList == null -> if (oldList.isNotEmpty()) notifyItemRangeRemoved(0, oldList.size)
            else -> DiffUtil.calculateDiff(ListDiff(oldList.toList(), newList.toList())).dispatchUpdatesTo(this)
        }
    }

    protected fun getItem(position: Int): T? {
        val list = pagedList ?: return null
        list.loadAround(position)
        return list[position]
    }

    override fun getItemCount(): Int = pagedList?.size ?: 0

    private inner class ListDiff(private val oldItems: List<T>, private val newItems: List<T>) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                diffCallback.areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                diffCallback.areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
                diffCallback.getChangePayload(oldItems[oldItemPosition], newItems[newItemPosition])
    }
}
