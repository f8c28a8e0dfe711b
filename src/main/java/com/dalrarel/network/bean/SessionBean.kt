/*
 * Jackson-mapped session tokens, with expiry values kept as raw strings; each field is nullable
 * when missing.
 */
package com.dalrarel.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class SessionBean(
    @JsonProperty("token") val token: String?,
    @JsonProperty("tokenExpA") val tokenExpA: String?,
    @JsonProperty("refreshToken") val refreshToken: String?,
    @JsonProperty("refreshTokenExpAt") val refreshTokenExpAt: String?
)
