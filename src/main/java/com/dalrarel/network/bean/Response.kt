/*
 * Generic envelope for every call above: version tag, typed data and optional pagination.
 */
package com.dalrarel.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class Response<T>(
    @JsonProperty("__v") val v: String,
    @JsonProperty("data") val data: T,
    @JsonProperty("pagination") val pagination: Pagination?
)
