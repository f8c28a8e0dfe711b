/*
 * Backs the history screen with a paged notification list and two flags for loading and empty
 * state. loadList creates a HistoryDataSourceFactory from the date range and this view model as
 * its RequestLoadListener. It then builds historyLiveData with pagedListConfig, and the three
 * listener overrides turn load events into error handling and the two flags. refresh invalidates
 * the factory's current data source, so the paged list reloads from a new one; both need loadList
 * to have run first.
 */
package com.dalrarel.ui.screens.main.more.history

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import com.dalrarel.Pagination

import com.dalrarel.models.notifications.Notification
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener

import org.joda.time.DateTime

/**
 * ViewModel for display the History.
 *
 */
class HistoryViewModel(application: Application) : BaseViewModel(application), RequestLoadListener {

    private var factory: HistoryDataSourceFactory? = null

    var historyLiveData: LiveData<PagedList<Notification>>? = null

    val refreshLiveData = MutableLiveData<Boolean>()
    val placeholderLiveData = MutableLiveData<Boolean>()

    /**
     * Page size and initial load hint share one limit, and with placeholders off the list holds
     * only loaded items.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setInitialLoadSizeHint(Pagination.PAGE_LIMIT_NOTIFICATIONS)
        .setEnablePlaceholders(false)
        .setPrefetchDistance(Pagination.LIST_PREFETCH_DISTANCE_NOTIFICATIONS)
        .setPageSize(Pagination.PAGE_LIMIT_NOTIFICATIONS)
        .build()

    override fun onShowError(throwable: Throwable) {
        onErrorConsumer.accept(throwable)
    }

    override fun onShowLoad(isLoading: Boolean) {
        // postValue can be called from any thread, while onShowPlaceholder's value assignment must
        // run on the main thread.
        refreshLiveData.postValue(isLoading)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        placeholderLiveData.value = isShowPlaceholder
    }

    fun loadList(dateFrom: DateTime?, dateTo: DateTime?) {
        // Each call replaces both the factory and historyLiveData, so an observer of an earlier
        // LiveData keeps receiving the old list.
        factory = HistoryDataSourceFactory(this, dateFrom, dateTo)

        factory?.run {
            historyLiveData = LivePagedListBuilder(
                this,
                pagedListConfig
            ).build()
        }
    }

    fun refresh() {
        // Does nothing before loadList. Invalidating makes the paged list take a new data source
        // from the factory and load again from the start.
        factory?.run {
            dataSource.value?.invalidate()
        }
    }
}
