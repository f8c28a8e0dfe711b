package com.dalrarel.network.bean.category_customize

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * A notification category with the user's subscription state. Every field is nullable.
 */
data class CategoryCustomizeBean(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("adminId") val adminId: Int?,
    @JsonProperty("schoolId") val schoolId: Int?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("createdAt") val createdAt: DateTime?,
    @JsonProperty("updatedAt") val updatedAt: DateTime?,
    @JsonProperty("subscription") val subscription: Boolean?
)
