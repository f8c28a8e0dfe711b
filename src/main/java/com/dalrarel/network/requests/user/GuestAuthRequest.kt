package com.dalrarel.network.requests.user

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * [GuestAuthRequest] object that is sent on server
 * to authenticate the guest.
 * @param[guestToken]  guest access token.
 * @param[schoolId]  school id.
 * @param[role]   role id.
 */
class GuestAuthRequest(@JsonProperty("guestToken") val guestToken: String,
                       @JsonProperty("schoolId") val schoolId: Long,
                       @JsonProperty("role") val role: Int)
