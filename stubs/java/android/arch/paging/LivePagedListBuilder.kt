// Stand-in for android.arch.paging.LivePagedListBuilder (Architecture Components paging, not served).
package android.arch.paging

import android.arch.lifecycle.LiveData
import android.os.Handler
import android.os.Looper

/**
 * Builds a LiveData of paged lists: the first observer starts a list from a new source, and each
 * invalidation of that source brings a new list from a new source of the factory.
 */
class LivePagedListBuilder<Key, Value>(
    private val dataSourceFactory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config
) {

    fun build(): LiveData<PagedList<Value>> = PagedListLiveData(dataSourceFactory, config)

    private class PagedListLiveData<Key, Value>(
        private val dataSourceFactory: DataSource.Factory<Key, Value>,
        private val config: PagedList.Config
    ) : LiveData<PagedList<Value>>() {

        private val mainThread = Handler(Looper.getMainLooper())
        private var isStarted = false
        private var isStale = false

        override fun onActive() {
            if (!isStarted || isStale) startList()
        }

        private fun startList() {
            isStarted = true
            isStale = false
            val dataSource = dataSourceFactory.create()
            // Invalidation may come from any thread; the new list is built on the main thread, or
            // when an observer comes back.
            dataSource.addInvalidatedCallback {
                mainThread.post { if (hasActiveObservers()) startList() else isStale = true }
            }
            val pagedList = PagedList(dataSource, config, mainThread)
            // The list is published once its first page is in, so a refresh keeps showing the
            // old items until the new ones arrive.
            pagedList.loadInitial { value = pagedList }
        }
    }
}
