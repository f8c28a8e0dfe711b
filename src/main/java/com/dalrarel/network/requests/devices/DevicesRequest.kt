package com.dalrarel.network.requests.devices

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * [DevicesRequest] object that is sent on server.
 * @param[token]  device token.
 * @param[type]   device type.
 * @param[locale] language of the application.
 */
class DevicesRequest(@JsonProperty("token") val token: String?,
                     @JsonProperty("type") val type: Int,
                     @JsonProperty("locale") val locale: String?)
