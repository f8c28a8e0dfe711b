/*
 * Feeds newsletters to the paging library, fetching CHUNK_SIZE items per request from the
 * provider. loadInitial fetches from offset 0 and drives the listener's loading, placeholder and
 * error callbacks. loadRange fetches later pages only at chunk-aligned offsets. The listener is
 * held weakly, so screens are not kept alive by pending loads.
 */
package com.dalrarel.ui.screens.main.more.newsletter

import android.arch.paging.PositionalDataSource
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

class NewsletterDataSource(requestLoadListener: RequestLoadListener) : PositionalDataSource<Newsletter>() {

    companion object {
        /**
         * Used both as the page size and as the step between valid start offsets.
         */
        const val CHUNK_SIZE = 10
    }

    private var weakReferenceListener = WeakReference(requestLoadListener)

    private var loadInitialDisposable: Disposable ?= null
    private var loadRangeDisposable: Disposable ?= null

    private val newsletterProvider by lazy { ProviderInjector.getNewsletterProvider() }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Newsletter>) {
        // If the listener is already gone, nothing is requested and the callback is never called.
        weakReferenceListener.get()?.let { listener ->
            //Notify view for loading data
            listener.onShowLoad(true)
            // The params are ignored: the first 10 items are always fetched from offset 0.
            loadInitialDisposable = newsletterProvider.getNewsletters(CHUNK_SIZE, 0)
                    .compose { RxUtils.ioToMain(it) }
                    .doOnEach { listener.onShowLoad(false) }
                    .subscribe({
                        listener.onShowPlaceholder(it.isEmpty())
                        // Passing no total count lets the list grow as loadRange appends pages.
                        callback.onResult(it, 0)
                        loadInitialDisposable ?. dispose()
                    }, {
                        listener.onShowError(it)
                        loadInitialDisposable ?. dispose()
                    })
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Newsletter>) {
        // Other start positions are skipped without calling the callback.
        if (params.startPosition % CHUNK_SIZE == 0) {
            // Example: startPosition 20 gives 20 % 10 == 0, so items from offset 20 are fetched;
            // 25 requests nothing.
            loadRangeDisposable = newsletterProvider.getNewsletters(CHUNK_SIZE, params.startPosition)
                    .compose { RxUtils.ioToMain(it) }
                    .subscribe({
                        callback.onResult(it)
                        loadRangeDisposable ?. dispose()
                    }, {
                        // Range errors go to the listener only if it is still alive.
                        weakReferenceListener.get() ?. onShowError(it)
                        loadRangeDisposable ?. dispose()
                    })
        }
    }

}
