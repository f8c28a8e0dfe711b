/*
 * Holds one category record bound from JSON by Jackson, each constructor property read from the
 * key named in its annotation.
 */
package com.dalrarel.network.bean.notifications

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * All fields are nullable, with both timestamps typed as Joda DateTime.
 */
data class CategoryBean(

        @JsonProperty("id") val id: Long?,
        @JsonProperty("adminId") val adminId: Int?,
        @JsonProperty("schoolId") val schoolId: Int?,
        @JsonProperty("name") val name: String?,
        @JsonProperty("createdAt") val createdAt: DateTime?,
        @JsonProperty("updatedAt") val updatedAt: DateTime?
)
