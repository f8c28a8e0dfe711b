/*
 * Loads notification history page by page for the Paging library, limited to an optional date
 * range. loadInitial fetches the first 8 items from offset 0 and drives the listener's loading
 * indicator and empty placeholder. loadRange then fetches further 8-item pages at the start
 * positions the library requests. Both send the provider request through RxUtils.ioToMain and
 * report errors to a weakly held RequestLoadListener.
 */
package com.dalrarel.ui.screens.main.more.history

import android.arch.paging.PositionalDataSource
import com.dalrarel.models.notifications.Notification
import com.dalrarel.providers.NotificationsProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import org.joda.time.DateTime

class HistoryDataSource(requestLoadListener: RequestLoadListener,
                        private val dateFrom: DateTime?,
                        private val dateTo: DateTime?)
    : PositionalDataSource<Notification>() {

    /**
     * Resolved on first use, so constructing a data source does no provider lookup.
     */
    private val notificationsProvider: NotificationsProviderImpl by lazy { ProviderInjector.getNotificationsProvider() }
    private var weakReferenceListener: WeakReference<RequestLoadListener> = WeakReference(requestLoadListener)

    /**
     * Each field is overwritten by every request and disposed inside that request's own success or
     * error handler.
     */
    private var loadRangeDisposable: Disposable? = null
    private var loadInitialDisposable: Disposable? = null

    companion object {}


    /**
     * For example, requests at startPosition 8 or 16 load a page, but one at 12 does nothing, and
     * its callback is never called.
     */
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Notification>) {
        // Pages are fetched in blocks of 8; other start positions are ignored
        if (params.startPosition % 8 == 0) {
            // The provider's list is passed through as is.
            loadRangeDisposable = notificationsProvider
                    .getNotificationsHistory(8, params.startPosition, dateFrom, dateTo)
                    .compose { RxUtils.ioToMain(it) }
                    .subscribe(
                            { list ->
                                callback.onResult(list)
                                loadRangeDisposable?.dispose()
                            },
                            { error ->
                                weakReferenceListener.get()?.onShowError(error)
                                loadRangeDisposable?.dispose()
                            })
        }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Notification>) {
        // If the listener has already been cleared, nothing is loaded and callback.onResult is
        // never called.
        weakReferenceListener.get()?.let { requestLoadListener ->
            requestLoadListener.onShowLoad(true)

            // doOnEach hides the loader on a result and on an error alike, before the subscriber
            // runs.
            loadInitialDisposable = notificationsProvider
                    .getNotificationsHistory(8, 0, dateFrom, dateTo)
                    .compose { RxUtils.ioToMain(it) }
                    .doOnEach { requestLoadListener.onShowLoad(false) }
                    .subscribe(
                            { list ->
                                requestLoadListener.onShowPlaceholder(list.isEmpty())
                                // No total count is given, so the next loadRange starts at the
                                // list size.
                                callback.onResult(list, 0)
                                loadInitialDisposable?.dispose()
                            },
                            { error ->
                                requestLoadListener.onShowError(error)
                                loadInitialDisposable?.dispose()
                            })
        }
    }
}
