/*
 * Jackson-bound server error body holding a code, message, "__v" value and Error entries, all null
 * when absent.
 */
package com.dalrarel.network.error

import com.fasterxml.jackson.annotation.JsonProperty

class ServerError(

    @JsonProperty("__v")
    var v: String? = null,

    @JsonProperty("code")
    val code: Int? = null,

    @JsonProperty("message")
    val message: String? = null,

    @JsonProperty("errors")
    var errors: List<Error>? = null

)
