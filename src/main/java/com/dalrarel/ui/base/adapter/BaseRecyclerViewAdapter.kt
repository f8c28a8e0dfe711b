/*
 * Base RecyclerView adapter that keeps its items in a private mutable list copied from the
 * constructor data, so later changes to the passed list do not show here. The mutators only change
 * this list and send no change notifications, except updateListItems, which dispatches a DiffUtil
 * result; after other changes callers must notify the adapter themselves.
 */
package com.dalrarel.ui.base.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

abstract class BaseRecyclerViewAdapter<TData, TViewHolder : RecyclerView.ViewHolder> constructor(context: Context, data: List<TData> = emptyList()) : RecyclerView.Adapter<TViewHolder>() {

    private val mutableData: MutableList<TData> = data.toMutableList()
    protected val context: Context = context.applicationContext
    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * all and data return the live backing list typed as read-only, while snapshot returns a copy.
     */
    val all: List<TData>
        get() = mutableData

    override fun getItemCount(): Int {
        return mutableData.size
    }

    @Throws(ArrayIndexOutOfBoundsException::class)
    fun getItem(position: Int): TData {
        return mutableData[position]
    }

    val isEmpty: Boolean
        get() = mutableData.isEmpty()

    fun isNotEmpty() = !isEmpty

    fun add(item: TData): Boolean {
        return mutableData.add(item)
    }

    /**
     * Removes the item at oldPosition, then inserts it at newPosition counted in the shortened
     * list, so moving 0 to 2 in [a, b, c] gives [b, c, a].
     */
    fun add(oldPosition: Int, newPosition: Int) {
        mutableData.add(newPosition, remove(oldPosition))
    }

    operator fun set(position: Int, item: TData): TData {
        return mutableData.set(position, item)
    }

    fun remove(item: TData): Boolean {
        return mutableData.remove(item)
    }

    fun remove(position: Int): TData {
        return mutableData.removeAt(position)
    }

    fun updateListItems(newObjects: List<TData>, callback: DiffUtil.Callback) {
        // The diff comes from the caller's callback alone, so that callback must compare the
        // current items with newObjects.
        val diffResult = DiffUtil.calculateDiff(callback)
        diffResult.dispatchUpdatesTo(this)
        mutableData.clear()
        mutableData.addAll(newObjects)
    }

    fun clear() {
        mutableData.clear()
    }

    fun addAll(collection: Collection<TData>): Boolean {
        return mutableData.addAll(collection)
    }

    val snapshot: List<TData>
        get() = mutableData.toMutableList()


    val data: List<TData>
        get() = mutableData

    fun getItemPosition(item: TData): Int{
        return mutableData.indexOf(item)
    }

    fun insert(item: TData, position: Int){
        mutableData.add(position, item)
    }

    fun insertAll(items: Collection<TData>, position: Int) {
        mutableData.addAll(position, items)
    }
}
