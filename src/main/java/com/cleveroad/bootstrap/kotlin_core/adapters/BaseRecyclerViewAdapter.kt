/*
 * Makes a RecyclerView adapter that is also a mutable list: every list operation goes to a private
 * delegate list, while the count and item lookups the RecyclerView uses first ask an optional
 * BaseFilter. withFilter attaches a filter. It initializes the filter with this adapter and
 * registers the filter's data observer, first detaching any previous filter. getNonFilteredItem
 * and getNonFilteredCount always read the full list. None of the list operations call notify
 * methods, so after changing the items the caller must send change notifications to the
 * RecyclerView and to the filter's observer.
 */
package com.cleveroad.bootstrap.kotlin_core.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater

/**
 * Adapter that allows to filter data from collection.
 *
 * @param context Object that hosts this adapter.
 * @param data    Initial data of adapter. Its items are copied and the list is never modified or passed to outer area, so it's safe to set some constant lists here (i.e. lists with Collections.emptyList(), etc.).
 */
@Suppress("LeakingThis")
abstract class BaseRecyclerViewAdapter<TData, TViewHolder : RecyclerView.ViewHolder?>
/**
 * Adapter that allows to filter data from collection.
 *
 * @param context Object that hosts this adapter.
 * @param data    Initial data of adapter. Its items are copied and the list is never modified or passed to outer area, so it's safe to set some constant lists here (i.e. lists with Collections.emptyList(), etc.).
 */
constructor(protected val context: Context, data: List<TData> = ArrayList()) : RecyclerView.Adapter<TViewHolder>(), BaseFilter.FilterableAdapter<TData>, MutableList<TData> {

    /**
     * Holds the actual items. It has no initializer and is assigned in init, before the initial
     * data is added.
     */
    private val delegate: MutableList<TData>

    protected val inflater: LayoutInflater

    /**
     * Return current filter.
     */
    var filter: BaseFilter<TData>? = null
        private set

    /**
     * A fresh copy of all items, built by iterating this adapter. It ignores the filter, and later
     * changes to the adapter do not show up in it.
     */
    val snapshot: List<TData>
        get() = toMutableList()

    init {
        // The delegate must be assigned before addAll runs, because addAll forwards to it. The
        // initial items are copied into it, so the caller's list is never kept. A subclass that
        // overrides addAll would be called here before its own properties are initialized.
        this.delegate = MutableListDelegate()
        this.inflater = LayoutInflater.from(context)
        this.addAll(data)
    }

    /**
     * The old observer is unregistered first so the previous filter stops receiving change
     * callbacks. The new filter gets init(this) before its observer is registered. Passing null
     * only detaches. No change notification is sent, so the caller must refresh the view if the
     * shown count changes.
     */
    override fun withFilter(filter: BaseFilter<TData>?) {
        val prevFilter = this.filter
        if (prevFilter != null) {
            unregisterAdapterDataObserver(prevFilter.adapterDataObserver)
        }

        if (filter != null) {
            filter.init(this)
            registerAdapterDataObserver(filter.adapterDataObserver)
        }
        this.filter = filter
    }

    override fun getItemCount(): Int {
        // The filter's count is used only while it reports isFiltered. For example, with 10 items
        // and 3 matches this returns 3, and with the filter inactive it returns 10.
        return if (filter != null && filter!!.isFiltered()) {
            filter!!.count
        } else {
            size
        }
    }

    @Throws(ArrayIndexOutOfBoundsException::class)
    fun getItem(position: Int): TData {
        return if (filter != null && filter!!.isFiltered()) {
            // If the filter has no item for this position, the same index is looked up in the full
            // list. A position out of range on that path throws from the underlying list.
            filter!!.getItem(position) ?: get(position)
        } else {
            get(position)
        }
    }

    override fun isFiltered(): Boolean {
        return filter != null && filter!!.isFiltered()
    }

    /**
     * Returns an unstyled SpannableString when no filter is active or when the filter returns
     * null.
     */
    override fun highlightFilteredSubstring(text: String): Spannable {
        return if (filter != null && filter!!.isFiltered()) {
            filter!!.highlightFilteredSubstring(text) ?: SpannableString(text)
        } else SpannableString(text)
    }

    /**
     * Indexes the full list whatever filter is attached, so a position from the filtered view can
     * point to a different item here.
     */
    override fun getNonFilteredItem(position: Int): TData {
        return get(position)
    }

    override fun getNonFilteredCount(): Int {
        return size
    }

    /**
     * Each mutation forwards to the delegate and changes the full list only. The filter learns of
     * a change only through its observer, after the caller notifies.
     */
    override fun add(index: Int, element: TData) {
        this.delegate.add(index, element)
    }

    override fun add(element: TData): Boolean {
        return this.delegate.add(element)
    }

    override fun addAll(index: Int, elements: Collection<TData>): Boolean {
        return this.delegate.addAll(index, elements)
    }

    override fun addAll(elements: Collection<TData>): Boolean {
        return this.delegate.addAll(elements)
    }

    override fun clear() {
        this.delegate.clear()
    }

    override fun contains(element: TData): Boolean {
        return this.delegate.contains(element)
    }

    override fun containsAll(elements: Collection<TData>): Boolean {
        return this.delegate.containsAll(elements)
    }

    override fun get(index: Int): TData {
        return this.delegate.get(index)
    }

    override val size: Int
        get() = this.delegate.size

    override fun indexOf(element: TData): Int {
        return this.delegate.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return this.delegate.isEmpty()
    }

    /**
     * The iterator comes from the delegate, so a remove through it changes the adapter's contents.
     */
    override fun iterator(): MutableIterator<TData> {
        return this.delegate.iterator()
    }

    override fun lastIndexOf(element: TData): Int {
        return this.delegate.lastIndexOf(element)
    }

    override fun listIterator(): MutableListIterator<TData> {
        return this.delegate.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<TData> {
        return this.delegate.listIterator(index)
    }

    override fun remove(element: TData): Boolean {
        return this.delegate.remove(element)
    }

    override fun removeAll(elements: Collection<TData>): Boolean {
        return this.delegate.removeAll(elements)
    }

    override fun removeAt(index: Int): TData {
        return this.delegate.removeAt(index)
    }

    override fun retainAll(elements: Collection<TData>): Boolean {
        return this.delegate.retainAll(elements)
    }

    override fun set(index: Int, element: TData): TData {
        return this.delegate.set(index, element)
    }

    /**
     * The returned view is backed by the delegate's list, so changes made through it change the
     * adapter.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<TData> {
        return this.delegate.subList(fromIndex, toIndex)
    }

    /**
     * Wraps an ArrayList that starts empty and passes every call to it unchanged.
     */
    private class MutableListDelegate<TData> : MutableList<TData> {

        private val data: MutableList<TData> = ArrayList()

        override val size: Int
            get() = data.size

        override fun contains(element: TData): Boolean {
            return data.contains(element)
        }

        override fun containsAll(elements: Collection<TData>): Boolean {
            return data.containsAll(elements)
        }

        override fun get(index: Int): TData {
            return data.get(index)
        }

        override fun indexOf(element: TData): Int {
            return data.indexOf(element)
        }

        override fun isEmpty(): Boolean {
            return data.isEmpty()
        }

        override fun iterator(): MutableIterator<TData> {
            return data.iterator()
        }

        override fun lastIndexOf(element: TData): Int {
            return data.lastIndexOf(element)
        }

        override fun add(element: TData): Boolean {
            return data.add(element)
        }

        override fun add(index: Int, element: TData) {
            data.add(index, element)
        }

        override fun addAll(index: Int, elements: Collection<TData>): Boolean {
            return data.addAll(index, elements)
        }

        override fun addAll(elements: Collection<TData>): Boolean {
            return data.addAll(elements)
        }

        override fun clear() {
            data.clear()
        }

        override fun listIterator(): MutableListIterator<TData> {
            return data.listIterator()
        }

        override fun listIterator(index: Int): MutableListIterator<TData> {
            return data.listIterator(index)
        }

        override fun remove(element: TData): Boolean {
            return data.remove(element)
        }

        override fun removeAll(elements: Collection<TData>): Boolean {
            return data.removeAll(elements)
        }

        override fun removeAt(index: Int): TData {
            return data.removeAt(index)
        }

        override fun retainAll(elements: Collection<TData>): Boolean {
            return data.retainAll(elements)
        }

        override fun set(index: Int, element: TData): TData {
            return data.set(index, element)
        }

        override fun subList(fromIndex: Int, toIndex: Int): MutableList<TData> {
            return data.subList(fromIndex, toIndex)
        }
    }
}
