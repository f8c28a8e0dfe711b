/*
 * Adds callbacks that receive loaded Event lists and paging state.
 */
package com.dalrarel.ui.base.adapter

import com.dalrarel.models.calendar.Event

interface RequestLoadListenerWithData: RequestLoadListener {
    fun onGetRequestData(data: List<Event>)
    fun onPaged(isPaged: Boolean)
}
