/*
 * Copies calendar events field by field between the network EventBean and the Event type, one
 * direction per BaseConverter override. Both methods pass eleven values positionally into a new
 * object and never change, check or default any value.
 */
package com.dalrarel.network.converters.calendar

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.calendar.Event
import com.dalrarel.models.calendar.EventModel
import com.dalrarel.network.bean.calendar.EventBean

class EventBeanConverterImpl : BaseConverter<EventBean, Event>(), EventBeanConverter {
    /**
     * The return type EventModel must be a subtype of Event for this override to compile.
     * Arguments bind by position, so swapping startTime and endTime, or createdAt and updatedAt,
     * would still compile if their types match.
     */
    override fun processConvertInToOut(inObject: EventBean): EventModel {
        return EventModel(
            inObject.id,
            inObject.adminId,
            inObject.schoolId,
            inObject.title,
            inObject.date,
            inObject.startTime,
            inObject.endTime,
            inObject.attendance,
            inObject.createdAt,
            inObject.updatedAt,
            inObject.calendarId
        )
    }

    /**
     * This is the reverse of the method above. Keep both argument lists in the same order so that
     * a round trip returns each field to its own slot.
     */
    override fun processConvertOutToIn(outObject: Event): EventBean {
        return EventBean(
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
            outObject.calendarId
        )
    }
}
