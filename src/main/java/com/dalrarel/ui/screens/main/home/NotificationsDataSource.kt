/*
 * Loads notifications for the paging library in fixed pages of five, fetched from the
 * notifications provider. Load state, empty results and errors go to a weakly held
 * RequestLoadListener. loadInitial fetches the first page and drives the loading indicator and
 * placeholder, while loadRange fetches later pages. Each subscription keeps its Disposable in a
 * field and disposes it once a result or error arrives.
 */
package com.dalrarel.ui.screens.main.home

import android.arch.paging.PositionalDataSource

import com.dalrarel.models.notifications.Notification
import com.dalrarel.providers.NotificationsProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

class NotificationsDataSource(requestLoadListener: RequestLoadListener) : PositionalDataSource<Notification>() {
    companion object {
        private const val NOTIFICATIONS_LIMIT = 5
    }

    /**
     * Looked up on first use, that is on the first load, not when the source is constructed.
     */
    private val notificationsProvider: NotificationsProviderImpl by lazy { ProviderInjector.getNotificationsProvider() }
    private var weakReferenceListener: WeakReference<RequestLoadListener> = WeakReference(requestLoadListener)

    private var loadRangeDisposable: Disposable? = null
    private var loadInitialDisposable: Disposable? = null

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Notification>) {
        // Only page-aligned starts are fetched; any other start loads nothing and never calls
        // the callback.
        if (params.startPosition.rem(NOTIFICATIONS_LIMIT) == 0) {
            // E.g. startPosition 10 requests limit 5 at offset 10 and hands whatever list comes
            // back to the callback.
            loadRangeDisposable = notificationsProvider.getNotifications(NOTIFICATIONS_LIMIT, params.startPosition)
                    .compose { RxUtils.ioToMain(it) }
                    .subscribe({ list ->
                        callback.onResult(list)
                        loadRangeDisposable?.dispose()
                    }, { e ->
                        weakReferenceListener.get()?.onShowError(e)
                        loadRangeDisposable?.dispose()
                    })
        }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Notification>) {
        // If the listener is already collected, nothing is fetched and the callback is never
        // called.
        weakReferenceListener.get()?.let { listener ->
            listener.onShowLoad(true)
            // Always the first page from offset 0; the requested size and position in params are
            // not used.
            loadInitialDisposable = notificationsProvider.getNotifications(NOTIFICATIONS_LIMIT, 0)
                    .compose { RxUtils.ioToMain(it) }
                    .doOnEach { listener.onShowLoad(false) }
                    .subscribe({ list ->
                        listener.onShowPlaceholder(list.isEmpty())
                        // Reports position 0 with no total count, so the paged list does not know
                        // its full size up front.
                        callback.onResult(list, 0)
                        loadInitialDisposable?.dispose()
                    }, { e ->
                        listener.onShowError(e)
                        loadInitialDisposable?.dispose()
                    })
        }
    }
}
