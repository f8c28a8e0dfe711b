/*
 * Holds the email and password, which Jackson writes under the JSON keys "email" and "password".
 */
package com.dalrarel.network.requests.user

import com.fasterxml.jackson.annotation.JsonProperty

data class LoginRequest(@JsonProperty("email") val email: String,
                        @JsonProperty("password") val password: String)
