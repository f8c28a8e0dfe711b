/*
 * Singleton that implements EventRepository on Room, turning Events into EventDb rows before each
 * write and rows back into Events after each read. Each write is wrapped in a one-item stream, so
 * the DAO runs only once a subscriber arrives.
 */
package com.dalrarel.database.repositories.calendar

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.calendar.EventDBConverterImpl
import com.dalrarel.database.dao.calendar.EventDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.calendar.EventDb
import com.dalrarel.models.calendar.Event
import io.reactivex.Flowable
import io.reactivex.Single

object EventRepositoryImpl : BaseRepository<Event, EventDb, Long>(), EventRepository {

    /**
     * Read once, when the object is first used, and shared by all calls.
     */
    override val dao: EventDao
            = DatabaseCreator.database.eventDao()

    override val converter: EventDBConverterImpl
            = EventDBConverterImpl()

    override fun saveEvent(event: Event): Flowable<Event> {

        // The insert result is dropped, and the caller's own event is emitted unchanged.
        return Flowable
                .just(event)
                .map { dao.insert(converter.convertInToOut(it)) }
                .map { event }
    }

    override fun saveEventList(eventList: List<Event>): Flowable<List<Event>> {

        // The spread operator passes the converted rows as varargs in a single DAO call.
        return Single
                .just(eventList)
                .map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }
                .map { eventList }
                .toFlowable()
    }

    override fun getEventById(id: Long): Flowable<Event> {

        return dao
                .getById(id)
                .toFlowable()
                .compose(converter.singleINtoOUT())
    }

    override fun getEventList(): Flowable<List<Event>> {

        return dao
                .getAllEvents()
                .toFlowable()
                .compose(converter.listINtoOUT())
    }

    override fun updateEvent(event: Event): Flowable<Event> {

        return Flowable
                .just(event)
                .map { dao.update(converter.convertInToOut(it)) }
                .map { event }
    }

    /**
     * The emitted Unit only signals that the delete ran.
     */
    override fun deleteAll(): Flowable<Unit> {

        return Flowable
                .just(Unit)
                .map { dao.deleteAll() }
    }
}
