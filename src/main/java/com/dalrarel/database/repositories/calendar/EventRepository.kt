/*
 * Reactive contract for saving, loading, updating and clearing calendar events, where every
 * operation hands back a Flowable instead of a direct result.
 */
package com.dalrarel.database.repositories.calendar

import com.dalrarel.models.calendar.Event
import io.reactivex.Flowable

/**
 * Every call emits a single item and then completes.
 */
interface EventRepository {

    fun saveEvent(event: Event): Flowable<Event>
    fun saveEventList(eventList: List<Event>): Flowable<List<Event>>
    fun getEventById(id: Long): Flowable<Event>
    fun getEventList(): Flowable<List<Event>>
    fun updateEvent(event: Event): Flowable<Event>
    fun deleteAll(): Flowable<Unit>
}
