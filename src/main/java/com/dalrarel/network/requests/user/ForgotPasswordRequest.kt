package com.dalrarel.network.requests.user

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * [ForgotPasswordRequest] object that is sent on server.
 * @param[email] users email.
 */
data class ForgotPasswordRequest(@JsonProperty("email") val email: String)
