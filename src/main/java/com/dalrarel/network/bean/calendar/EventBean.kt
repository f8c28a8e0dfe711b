package com.dalrarel.network.bean.calendar

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * date and the times stay strings. calendarId holds the device calendar keys that were sent for
 * this event and is not nullable, so the server has to send a list, empty if need be.
 */
data class EventBean(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("adminId") val adminId: Int?,
    @JsonProperty("schoolId") val schoolId: Int?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("date") val date: String?,
    @JsonProperty("startTime") val startTime: String?,
    @JsonProperty("endTime") val endTime: String?,
    @JsonProperty("attendance") val attendance: Boolean?,
    @JsonProperty("createdAt") val createdAt: DateTime?,
    @JsonProperty("updatedAt") val updatedAt: DateTime?,
    @JsonProperty("calendarId") val calendarId: List<String>
)
