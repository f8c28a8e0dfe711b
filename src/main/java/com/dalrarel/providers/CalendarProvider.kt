/*
 * Calendar contract over Provider<Event, Long>: a paged event fetch, plus adding an event to and
 * removing it from a calendar by id.
 */
package com.dalrarel.providers

import com.dalrarel.models.calendar.Event
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface CalendarProvider : Provider<Event, Long>{
    fun getEvents(limit: Int, offset: Int): Flowable<List<Event>>
    fun saveToCalendar(eventId: Long, calendarId: String): Flowable<Unit>
    fun deleteFromCalendar(eventId: Long, calendarId: String): Flowable<Unit>
}
