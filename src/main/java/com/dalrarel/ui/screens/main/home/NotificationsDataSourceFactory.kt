/*
 * Builds a new NotificationsDataSource each time the paging library asks for one and publishes it
 * through dataSource, so observers can reach the current source.
 */
package com.dalrarel.ui.screens.main.home

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource

import com.dalrarel.models.notifications.Notification
import com.dalrarel.ui.base.adapter.RequestLoadListener

class NotificationsDataSourceFactory(private val requestLoadListener: RequestLoadListener) : DataSource.Factory<Int, Notification> {
    val dataSource: MutableLiveData<NotificationsDataSource> = MutableLiveData()

    override fun create(): NotificationsDataSource {
        // postValue delivers on the main thread later, so observers see the new source after
        // create has returned.
        return NotificationsDataSource(requestLoadListener).also { dataSource.postValue(it) }
    }
}
