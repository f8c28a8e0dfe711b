/*
 * Implements the calendar calls over CalendarApi, with each call building the same Rx chain: call
 * the API, turn its failures into the form parsed by NetworkErrorUtils, then reshape the result.
 * Event lists are unwrapped from the response's data field and turned into Event models by one
 * EventBeanConverterImpl instance, which getConverter also hands to the base module. Save and
 * delete drop the response body and emit Unit.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.calendar.Event
import com.dalrarel.network.api.CalendarApi
import com.dalrarel.network.bean.calendar.EventBean
import com.dalrarel.network.converters.calendar.EventBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.network.requests.calendar.CalendarRequest
import com.dalrarel.util.NetworkErrorUtils

import io.reactivex.Flowable

class CalendarModuleImpl(
    private val api: CalendarApi
) : BaseRxModule<CalendarApi, EventBean, Event>(),
        CalendarModule {

    /**
     * Created once per module and shared by getEvents and getConverter.
     */
    private val converter = EventBeanConverterImpl()

    override fun getApi(): CalendarApi {
        return api
    }

    override fun getConverter(): EventBeanConverterImpl {
        return converter
    }

    override fun getEvents(limit: Int, offset: Int): Flowable<List<Event>> {
        return getApi()
                .getEvents(
                        limit = limit,
                        offset = offset
                )
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .map { it.data }
                .compose(converter.listOUTtoIN())
    }

    override fun saveToCalendar(eventId: Long, calendarId: String): Flowable<Unit> {
        return getApi()
                .saveToLocalCalendar(
                        eventId = eventId,
                        request = CalendarRequest(calendarId)
                )
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .map { }
    }

    override fun deleteFromCalendar(eventId: Long, calendarId: String): Flowable<Unit> {
        return getApi()
                .deleteFromLocalCalendar(
                        eventId = eventId,
                        calendarId = calendarId
                )
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .map { }
    }
}
