/*
 * Jackson-mapped paging info: snake_case JSON keys become camelCase properties, each nullable.
 */
package com.dalrarel.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class Pagination(
    @JsonProperty("total_count") val total: Int?,
    @JsonProperty("next_offset") val nextOffset: Int?,
    @JsonProperty("next_page") val nextPage: Int?
)
