/*
 * Jackson-bound entry of a server error body; absent JSON fields stay null.
 */
package com.dalrarel.network.error

import com.fasterxml.jackson.annotation.JsonProperty

class Error(

    @JsonProperty("code")
    val code: Int? = null,

    @JsonProperty("key")
    var key: String? = null,

    @JsonProperty("message")
    var message: String? = null

)
