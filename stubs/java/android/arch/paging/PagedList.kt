// Stand-in for android.arch.paging.PagedList (Architecture Components paging, not served).
package android.arch.paging

import android.os.Handler

/**
 * A list that grows page by page from its [DataSource]: reading an item within
 * [Config.prefetchDistance] of the end (see [loadAround]) loads the next page, until a page comes
 * back shorter than asked. Pages are added on the main thread, whatever thread the source answers
 * on. Placeholders are not supported, so every item is loaded.
 */
class PagedList<T> internal constructor(
    private val dataSource: DataSource<*, T>,
    val config: Config,
    private val mainThread: Handler
) : AbstractList<T>() {

    class Config internal constructor(
        val pageSize: Int,
        val prefetchDistance: Int,
        val enablePlaceholders: Boolean,
        val initialLoadSizeHint: Int
    ) {
        class Builder {
            private var pageSize = -1
            private var prefetchDistance = -1
            private var enablePlaceholders = true
            private var initialLoadSizeHint = -1

            fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

            fun setPrefetchDistance(prefetchDistance: Int) = apply { this.prefetchDistance = prefetchDistance }

            fun setEnablePlaceholders(enablePlaceholders: Boolean) = apply { this.enablePlaceholders = enablePlaceholders }

            fun setInitialLoadSizeHint(initialLoadSizeHint: Int) = apply { this.initialLoadSizeHint = initialLoadSizeHint }

            /**
             * Unset distances default to the page size.
             */
            fun build(): Config {
                require(pageSize > 0) { "Page size must be a positive number" }
                return Config(pageSize,
                        if (prefetchDistance < 0) pageSize else prefetchDistance,
                        enablePlaceholders,
                        if (initialLoadSizeHint < 0) pageSize else initialLoadSizeHint)
            }
        }
    }

    /**
     * Told of items added at the end; the adapter turns this into notifyItemRangeInserted.
     */
    internal interface Callback {
        fun onInserted(position: Int, count: Int)
    }

    private val items = ArrayList<T>()
    private val callbacks = ArrayList<Callback>()
    private var isLoading = false
    private var isEndReached = false
    private var lastAccessedIndex = -1

    override val size: Int
        get() = items.size

    override fun get(index: Int): T = items[index]

    /**
     * Marks [index] as read; the next page loads when it is near the end of the loaded items.
     */
    fun loadAround(index: Int) {
        lastAccessedIndex = index
        loadNextIfNeeded()
    }

    internal fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    internal fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /**
     * Starts the first load; [onLoaded] runs on the main thread once the first page is in.
     */
    internal fun loadInitial(onLoaded: () -> Unit) {
        isLoading = true
        dataSource.loadFirstPage(config) { data, hasMore ->
            mainThread.post {
                onPage(data, hasMore)
                if (!dataSource.isInvalid) onLoaded()
            }
        }
    }

    private fun loadNextIfNeeded() {
        if (isLoading || isEndReached || dataSource.isInvalid) return
        if (lastAccessedIndex < items.size - config.prefetchDistance) return
        isLoading = true
        // Posted so a read from onBindViewHolder never starts a load in the middle of a layout.
        mainThread.post {
            if (dataSource.isInvalid) {
                isLoading = false
            } else {
                dataSource.loadNextPage(config) { data, hasMore -> mainThread.post { onPage(data, hasMore) } }
            }
        }
    }

    private fun onPage(data: List<T>, hasMore: Boolean) {
        isLoading = false
        // A replaced list keeps what it has and takes nothing more from its invalid source.
        if (dataSource.isInvalid) return
        val start = items.size
        items.addAll(data)
        isEndReached = !hasMore
        if (data.isNotEmpty()) callbacks.toList().forEach { it.onInserted(start, data.size) }
        loadNextIfNeeded()
    }
}
