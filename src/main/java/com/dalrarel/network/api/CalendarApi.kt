/*
 * Retrofit calls for calendar events, each returning a Flowable of the shared Response envelope:
 * events are listed in limit/offset pages, and one event is saved or removed through the same
 * v2/events/{id}/app path.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.calendar.EventBean
import com.dalrarel.network.requests.calendar.CalendarRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CalendarApi {

    /**
     * POST with a CalendarRequest body and the DELETE below share this path, so the HTTP method
     * alone decides whether the event is saved or removed.
     */
    @POST("v2/events/{id}/app")
    fun saveToLocalCalendar(
        @Path("id") eventId: Long?,
        @Body request: CalendarRequest
    ): Flowable<Response<Unit?>>

    @DELETE("v2/events/{id}/app")
    fun deleteFromLocalCalendar(
        @Path("id") eventId: Long,
        @Query("calendarId") calendarId: String
    ): Flowable<Response<Unit?>>

    @GET("v2/events/app")
    fun getEvents(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Flowable<Response<List<EventBean>>>
}
