/*
 * Holds a nullable event id, title and Long start/end times, all mutable.
 */
package com.dalrarel.models.calendar

class UpdateEventWrapper(
        var eventId : Long?,
        var title : String?,
        var startTime : Long?,
        var endTime : Long?
)
