// Stand-in for cleveroad kotlin_core's BaseFilter, which is not served: the members that the in-tree
// BaseRecyclerViewAdapter calls, filtering the adapter's items by a query.
package com.cleveroad.bootstrap.kotlin_core.adapters

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

/**
 * Keeps the items of a [FilterableAdapter] that [matches] the query, and refilters when the
 * adapter's data changes.
 */
abstract class BaseFilter<T> {

    interface FilterableAdapter<T> {
        fun withFilter(filter: BaseFilter<T>?)
        fun isFiltered(): Boolean
        fun highlightFilteredSubstring(text: String): Spannable
        fun getNonFilteredItem(position: Int): T
        fun getNonFilteredCount(): Int
    }

    private var adapter: FilterableAdapter<T>? = null
    private var query: String? = null
    private val filtered = ArrayList<T>()

    val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = refilter()
    }

    val count: Int
        get() = filtered.size

    protected abstract fun matches(item: T, query: String): Boolean

    fun init(adapter: FilterableAdapter<T>) {
        this.adapter = adapter
        refilter()
    }

    fun filter(query: String?) {
        this.query = query
        refilter()
    }

    fun isFiltered() = !query.isNullOrEmpty()

    fun getItem(position: Int): T? = filtered.getOrNull(position)

    /**
     * Bolds each occurrence of the query, ignoring case.
     */
    fun highlightFilteredSubstring(text: String): Spannable? {
        val q = query?.takeIf { it.isNotEmpty() } ?: return null
        val spannable = SpannableString(text)
        var start = text.indexOf(q, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + q.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(q, start + q.length, ignoreCase = true)
        }
        return spannable
    }

    private fun refilter() {
        val adapter = adapter ?: return
        val q = query
        filtered.clear()
        if (q.isNullOrEmpty()) return
        (0 until adapter.getNonFilteredCount())
                .map { adapter.getNonFilteredItem(it) }
                .filterTo(filtered) { matches(it, q) }
    }
}
