package com.dalrarel.network.bean.contact

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * Every field is nullable. The order is the one the converter passes positionally.
 */
data class ContactBean(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("adminId") val adminId: Long?,
    @JsonProperty("firstName") val firstName: String?,
    @JsonProperty("lastName") val lastName: String?,
    @JsonProperty("email") val email: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("schoolId") val schoolId: Long?,
    @JsonProperty("schoolAdminId") val schoolAdminId: Long?,
    @JsonProperty("createdAt") val createdAt: DateTime?,
    @JsonProperty("updatedAt") val updatedAt: DateTime?
)
