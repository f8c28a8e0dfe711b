/*
 * Builds a new CalendarDataSource, sharing one listener, each time Paging calls create, and
 * publishes it through dataSource so callers can reach the current source.
 */
package com.dalrarel.ui.screens.main.calendar

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.dalrarel.models.calendar.Event
import com.dalrarel.ui.base.adapter.RequestLoadListenerWithData

class CalendarDataSourceFactory(private val requestLoadListener: RequestLoadListenerWithData) :
        DataSource.Factory<Int, Event> {

    val dataSource = MutableLiveData<CalendarDataSource>()

    override fun create(): CalendarDataSource {
        val postDataSource = CalendarDataSource(requestLoadListener)
        // postValue delivers asynchronously, so observers may see the new source only after create
        // returns.
        dataSource.postValue(postDataSource)
        return postDataSource
    }

}
