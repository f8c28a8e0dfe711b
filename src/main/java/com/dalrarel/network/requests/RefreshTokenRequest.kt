/*
 * JSON request body that carries the refresh token under the key refreshToken.
 */
package com.dalrarel.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class RefreshTokenRequest(
    @JsonProperty("refreshToken")
    val refreshToken: String
)
