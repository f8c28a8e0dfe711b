/*
 * Builds a fresh HistoryDataSource for the stored date range each time the Paging library asks. It
 * publishes every new source through dataSource LiveData, so observers can reach the current one.
 */
package com.dalrarel.ui.screens.main.more.history

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.dalrarel.models.notifications.Notification
import com.dalrarel.ui.base.adapter.RequestLoadListener
import org.joda.time.DateTime

class HistoryDataSourceFactory(private val requestLoadListener: RequestLoadListener,
                               private var dateFrom: DateTime?,
                               private var dateTo: DateTime?)
    : DataSource.Factory<Int, Notification> {

    val dataSource = MutableLiveData<HistoryDataSource>()

    override fun create(): HistoryDataSource {
        val source = HistoryDataSource(requestLoadListener, dateFrom, dateTo)
        // postValue delivers on the main thread later, so observers may see the new source only
        // after create has returned.
        dataSource.postValue(source)
        return source
    }
}
