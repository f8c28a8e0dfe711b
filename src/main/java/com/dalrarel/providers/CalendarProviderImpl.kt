/*
 * Singleton calendar provider that gives BaseProvider the event repository, the calendar network
 * module and a fresh EventModel, then builds its operations on them. Event lists come from the
 * network and pass through the repository before reaching the caller. Calendar add and remove
 * calls go to the network alone and never touch the local repository.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.calendar.EventRepositoryImpl
import com.dalrarel.models.calendar.Event
import com.dalrarel.models.calendar.EventModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.CalendarModule
import com.dalrarel.network.modules.CalendarModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

object CalendarProviderImpl : BaseProvider<Event, Long, CalendarModule, EventRepositoryImpl>(), CalendarProvider {

    override fun initRepository(): EventRepositoryImpl {
        return DatabaseModuleImpl.eventRepository
    }

    override fun initNetworkModule(): CalendarModuleImpl {
        return SNetworkModule.getCalendarModule()
    }

    override fun initNewModel(): Event {
        return EventModel()
    }

    override fun getEvents(limit: Int, offset: Int): Flowable<List<Event>> {
        // A network error goes to NetworkErrorUtils.rxParseError() through onErrorResumeNext
        // first. Anything emitted after that is saved by saveEventList, and callers receive the
        // repository's list rather than the raw network one.
        return networkModule.getEvents(limit, offset)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { events -> repository.saveEventList(events) }

    }

    override fun saveToCalendar(eventId: Long, calendarId: String): Flowable<Unit> {
        return networkModule.saveToCalendar(eventId, calendarId)
    }

    override fun deleteFromCalendar(eventId: Long, calendarId: String): Flowable<Unit> {
        return networkModule.deleteFromCalendar(eventId, calendarId)
    }


}
