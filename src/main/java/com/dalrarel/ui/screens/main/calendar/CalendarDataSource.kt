/*
 * Pages calendar events for the Paging library by offset, fetching PAGE_SIZE items per request
 * from the calendar provider. Results go both to the Paging callback and to a weakly held
 * listener, which also drives the loading, placeholder, paging and error UI. If the listener has
 * been collected, a load returns without calling the callback.
 */
package com.dalrarel.ui.screens.main.calendar

import android.arch.paging.PositionalDataSource
import com.dalrarel.models.calendar.Event
import com.dalrarel.providers.CalendarProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.adapter.RequestLoadListenerWithData
import com.dalrarel.util.RxUtils
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

class CalendarDataSource(requestLoadListener: RequestLoadListenerWithData) :
        PositionalDataSource<Event>() {

    companion object {
        /**
         * Used both as the request limit and in the page-boundary check in loadRange.
         */
        const val PAGE_SIZE = 15
    }

    /**
     * Held weakly so the data source doesn't keep the listener alive.
     */
    private var weakReferenceListener = WeakReference(requestLoadListener)

    private val calendarProvider: CalendarProviderImpl by lazy { ProviderInjector.getCalendarProvider() }

    private var loadInitialDisposable: Disposable? = null
    private var loadRangeDisposable: Disposable? = null

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Event>) {
        val listener = weakReferenceListener.get() ?: return
        listener.onShowLoad(true)
        // The initial load always starts at offset 0 and ignores the size and position in params.
        loadInitialDisposable = calendarProvider.getEvents(PAGE_SIZE, 0)
                .compose { RxUtils.ioToMain(it) }
                .doOnEach { listener.onShowLoad(false) }
                .subscribe({ events ->
                    listener.onShowPlaceholder(events.isEmpty())
                    // This overload passes no total count, so the list grows page by page instead
                    // of being sized up front.
                    callback.onResult(events, 0)
                    listener.onGetRequestData(events)
                    // The safe call covers a result arriving before the assignment above has
                    // completed.
                    loadInitialDisposable?.dispose()
                }, {
                    listener.onShowError(it)
                    loadInitialDisposable?.dispose()
                })
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Event>) {
        // Only request a new page when the start position is on a page boundary
        if (params.startPosition % PAGE_SIZE == 0) {
            val listener = weakReferenceListener.get() ?: return
            listener.onPaged(true)
            // The offset is the start position.
            loadRangeDisposable = calendarProvider.getEvents(PAGE_SIZE, params.startPosition)
                    .compose { RxUtils.ioToMain(it) }
                    .subscribe({ events ->
                        callback.onResult(events)
                        listener.onGetRequestData(events)
                        loadRangeDisposable?.dispose()
                    }, {
                        listener.onShowError(it)
                        loadRangeDisposable?.dispose()
                    })
        }
    }
}
