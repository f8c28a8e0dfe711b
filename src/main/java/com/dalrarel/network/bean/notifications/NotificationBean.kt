/*
 * Holds one notification record bound from JSON by Jackson, with its name, text, schedule,
 * timestamps and a nested list of CategoryBean entries.
 */
package com.dalrarel.network.bean.notifications

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * Only categories is declared non-null; schedule stays an unparsed String, while sentAt, createdAt
 * and updatedAt are Joda DateTime.
 */
data class NotificationBean(

        @JsonProperty("id") val id: Long?,
        @JsonProperty("adminId") val adminId: Int?,
        @JsonProperty("schoolId") val schoolId: Int?,
        @JsonProperty("name") val name: String?,
        @JsonProperty("text") val text: String?,
        @JsonProperty("schedule") val schedule: String?,
        @JsonProperty("sentAt") val sentAt: DateTime?,
        @JsonProperty("createdAt") val createdAt: DateTime?,
        @JsonProperty("updatedAt") val updatedAt: DateTime?,
        @JsonProperty("categories") val categories: List<CategoryBean>
)
