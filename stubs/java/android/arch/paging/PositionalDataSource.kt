// Stand-in for android.arch.paging.PositionalDataSource (Architecture Components paging, not served).
package android.arch.paging

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads items by position: a first block, then ranges that start where the loaded items end. A
 * block shorter than asked ends the list.
 */
abstract class PositionalDataSource<T> : DataSource<Int, T>() {

    class LoadInitialParams(val requestedLoadSize: Int, val pageSize: Int)

    class LoadRangeParams(val startPosition: Int, val loadSize: Int)

    class LoadInitialCallback<T> internal constructor(private val deliver: (List<T>, Int) -> Unit) {
        private val done = AtomicBoolean(false)

        /**
         * [position] is the position of the first item of [data]; later ranges start after it.
         */
        fun onResult(data: List<T>, position: Int) {
            if (done.compareAndSet(false, true)) deliver(data, position)
        }
    }

    class LoadRangeCallback<T> internal constructor(private val deliver: (List<T>) -> Unit) {
        private val done = AtomicBoolean(false)

        fun onResult(data: List<T>) {
            if (done.compareAndSet(false, true)) deliver(data)
        }
    }

    /**
     * Position of the item after the last one delivered.
     */
    @Volatile
    private var nextPosition = 0

    abstract fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>)

    abstract fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>)

    override fun loadFirstPage(config: PagedList.Config, receiver: (List<T>, Boolean) -> Unit) {
        val size = config.initialLoadSizeHint
        loadInitial(LoadInitialParams(size, config.pageSize), LoadInitialCallback { data, position ->
            nextPosition = position + data.size
            receiver(data, data.isNotEmpty() && data.size >= size)
        })
    }

    override fun loadNextPage(config: PagedList.Config, receiver: (List<T>, Boolean) -> Unit) {
        val size = config.pageSize
        loadRange(LoadRangeParams(nextPosition, size), LoadRangeCallback { data ->
            nextPosition += data.size
            receiver(data, data.isNotEmpty() && data.size >= size)
        })
    }
}
