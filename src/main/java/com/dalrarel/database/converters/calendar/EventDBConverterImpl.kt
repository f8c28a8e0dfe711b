/*
 * Maps calendar events both ways between the domain Event type and the EventDb row, passing the
 * shared values positionally in the same order.
 */
package com.dalrarel.database.converters.calendar

import com.dalrarel.database.tables.calendar.EventDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.calendar.Event
import com.dalrarel.models.calendar.EventModel

class EventDBConverterImpl : BaseConverter<Event, EventDb>(),
    EventDBConverter {

    /**
     * Arguments bind by position, so their order must match the EventDb constructor.
     */
    override fun processConvertInToOut(inObject: Event): EventDb = EventDb(
        inObject.id,
        inObject.adminId,
        inObject.schoolId,
        inObject.title,
        inObject.date,
        inObject.startTime,
        inObject.endTime,
        inObject.attendance,
        inObject.createdAt,
        inObject.updatedAt
    )

    /**
     * The model takes one more argument than the row holds, and it gets an empty list here, so an
     * event read back always has that collection empty.
     */
    override fun processConvertOutToIn(outObject: EventDb): Event = EventModel(
        outObject.id,
        outObject.adminId,
        outObject.schoolId,
        outObject.title,
        outObject.date,
        outObject.startTime,
        outObject.endTime,
        outObject.attendance,
        outObject.createdAt,
        outObject.updatedAt,
        listOf()
    )
}
