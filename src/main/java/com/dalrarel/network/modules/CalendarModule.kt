/*
 * Declares reactive calendar calls: paged event listing, and saving or deleting an event per
 * calendar.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.calendar.Event

import io.reactivex.Flowable

interface CalendarModule {

    fun getEvents(limit: Int, offset: Int): Flowable<List<Event>>

    fun saveToCalendar(eventId: Long, calendarId: String): Flowable<Unit>

    fun deleteFromCalendar(eventId: Long, calendarId: String): Flowable<Unit>

}
