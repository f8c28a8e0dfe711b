package com.dalrarel.network.bean.user

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * Every field is nullable; a null firstLoginAt marks a user who has not signed in before.
 */
data class UserBean(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("firstName") val firstName: String?,
    @JsonProperty("lastName") val lastName: String?,
    @JsonProperty("role") val role: Int?,
    @JsonProperty("email") val email: String?,
    @JsonProperty("createdAt") val createdAt: DateTime?,
    @JsonProperty("updatedAt") val updatedAt: DateTime?,
    @JsonProperty("firstLoginAt") val firstLoginAt: DateTime?
)
