package com.dalrarel.network.requests.photo

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request to reject or approve photo
 *
 * @param reason   -   reason for rejection
 * @param comment   -   user comment
 */
class PhotoCustomizeRequest(@JsonProperty("reason") val reason: Int?,
                            @JsonProperty("comment")
                            @JsonInclude(JsonInclude.Include.NON_NULL)
                            val comment: String?)
