/*
 * Receives the Event behind a tapped row or its add control.
 */
package com.dalrarel.ui.screens.main.calendar

import com.dalrarel.models.calendar.Event

interface EventAdapterCallback {
    fun onClickItem(event: Event)
    fun addEvent(event: Event)
}
