// Stand-in for android.arch.paging.PageKeyedDataSource (Architecture Components paging, not served).
package android.arch.paging

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads pages by key: each page names the key of the next one. A null next key, or a page
 * shorter than asked, ends the list. Paging only moves forward, so loadBefore is never called.
 */
abstract class PageKeyedDataSource<Key, Value> : DataSource<Key, Value>() {

    class LoadInitialParams<Key>(val requestedLoadSize: Int)

    class LoadParams<Key>(val key: Key, val requestedLoadSize: Int)

    class LoadInitialCallback<Key, Value> internal constructor(private val deliver: (List<Value>, Key?) -> Unit) {
        private val done = AtomicBoolean(false)

        fun onResult(data: List<Value>, previousPageKey: Key?, nextPageKey: Key?) {
            if (done.compareAndSet(false, true)) deliver(data, nextPageKey)
        }
    }

    class LoadCallback<Key, Value> internal constructor(private val deliver: (List<Value>, Key?) -> Unit) {
        private val done = AtomicBoolean(false)

        /**
         * [adjacentPageKey] is the key of the page after this one.
         */
        fun onResult(data: List<Value>, adjacentPageKey: Key?) {
            if (done.compareAndSet(false, true)) deliver(data, adjacentPageKey)
        }
    }

    @Volatile
    private var nextKey: Key? = null

    abstract fun loadInitial(params: LoadInitialParams<Key>, callback: LoadInitialCallback<Key, Value>)

    abstract fun loadBefore(params: LoadParams<Key>, callback: LoadCallback<Key, Value>)

    abstract fun loadAfter(params: LoadParams<Key>, callback: LoadCallback<Key, Value>)

    override fun loadFirstPage(config: PagedList.Config, receiver: (List<Value>, Boolean) -> Unit) {
        val size = config.initialLoadSizeHint
        loadInitial(LoadInitialParams(size), LoadInitialCallback { data, key ->
            nextKey = key
            receiver(data, key != null && data.isNotEmpty() && data.size >= size)
        })
    }

    override fun loadNextPage(config: PagedList.Config, receiver: (List<Value>, Boolean) -> Unit) {
        val key = nextKey ?: return receiver(emptyList(), false)
        val size = config.pageSize
        loadAfter(LoadParams(key, size), LoadCallback { data, adjacentKey ->
            nextKey = adjacentKey
            receiver(data, adjacentKey != null && data.isNotEmpty() && data.size >= size)
        })
    }
}
