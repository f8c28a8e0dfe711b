/*
 * Supplies the home screen's paged notifications and reports loading, errors and the empty state
 * back as LiveData. The data source factory receives this view model as its RequestLoadListener,
 * so its callbacks arrive in the three overrides here.
 */
package com.dalrarel.ui.screens.main.home

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import com.dalrarel.Pagination

import com.dalrarel.models.notifications.Notification
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener

class HomeViewModel(application: Application) : BaseViewModel(application), RequestLoadListener {

    var notificationLiveData: LiveData<PagedList<Notification>>? = null
    val refreshLiveData = MutableLiveData<Boolean>()
    val placeholderLiveData = MutableLiveData<Boolean>()

    private val factory: NotificationsDataSourceFactory by lazy {
        NotificationsDataSourceFactory(
                this
        )
    }
    /**
     * Placeholders are off, so the list holds only loaded items; the first load hints at one page,
     * the same size as later pages.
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

    /**
     * postValue can be called from any thread, unlike setting value as onShowPlaceholder does,
     * which must happen on the main thread.
     */
    override fun onShowLoad(isLoading: Boolean) {
        refreshLiveData.postValue(isLoading)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        placeholderLiveData.value = isShowPlaceholder
    }

    fun loadList() {
        notificationLiveData = LivePagedListBuilder(factory, pagedListConfig).build()
    }

    /**
     * Invalidating the current source makes the LiveData built in loadList() get a new one from
     * the factory and emit a fresh list; with no source yet, nothing happens.
     */
    fun refresh() {
        factory.dataSource.value?.invalidate()
    }
}
