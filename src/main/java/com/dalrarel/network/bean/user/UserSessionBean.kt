package com.dalrarel.network.bean.user

import com.dalrarel.network.bean.SessionBean
import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * The user fields of UserBean plus the session tokens. session is null when the server sends
 * none; the converter never fills it.
 */
data class UserSessionBean(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("firstName") val firstName: String?,
    @JsonProperty("lastName") val lastName: String?,
    @JsonProperty("role") val role: Int?,
    @JsonProperty("email") val email: String?,
    @JsonProperty("createdAt") val createdAt: DateTime?,
    @JsonProperty("updatedAt") val updatedAt: DateTime?,
    @JsonProperty("firstLoginAt") val firstLoginAt: DateTime?,
    @JsonProperty("session") val session: SessionBean? = null
)
