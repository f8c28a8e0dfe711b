/*
 * Describes a school logo: an id plus four image strings.
 */
package com.dalrarel.network.bean.schools

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each property binds to the JSON key of the same name.
 */
data class LogoBean (
    @JsonProperty("id")
    val id: Long?,

    @JsonProperty("original")
    val original: String?,

    @JsonProperty("thumbnail")
    val thumbnail: String?,

    @JsonProperty("small")
    val small: String?,

    @JsonProperty("medium")
    val medium: String?
)
