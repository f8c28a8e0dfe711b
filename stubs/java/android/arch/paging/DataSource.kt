// Stand-in for android.arch.paging.DataSource (Architecture Components paging, not served).
package android.arch.paging

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads the pages of one [PagedList]. Once invalidated it loads nothing more, and the list's
 * LiveData asks the [Factory] for a new source.
 */
abstract class DataSource<Key, Value> internal constructor() {

    /**
     * Creates a fresh source each time the previous one is invalidated.
     */
    interface Factory<Key, Value> {
        fun create(): DataSource<Key, Value>
    }

    private val invalid = AtomicBoolean(false)
    private val onInvalidatedCallbacks = CopyOnWriteArrayList<() -> Unit>()

    val isInvalid: Boolean
        get() = invalid.get()

    /**
     * Safe from any thread; only the first call has an effect.
     */
    fun invalidate() {
        if (invalid.compareAndSet(false, true)) {
            onInvalidatedCallbacks.forEach { it() }
        }
    }

    internal fun addInvalidatedCallback(callback: () -> Unit) {
        onInvalidatedCallbacks.add(callback)
    }

    /**
     * Loads the first page; [receiver] gets the items and whether more may follow.
     */
    internal abstract fun loadFirstPage(config: PagedList.Config, receiver: (List<Value>, Boolean) -> Unit)

    /**
     * Loads the page after the ones already delivered.
     */
    internal abstract fun loadNextPage(config: PagedList.Config, receiver: (List<Value>, Boolean) -> Unit)
}
