/*
 * Carries one link record mapped to and from JSON by Jackson, with each property bound to the key
 * named in its annotation.
 */
package com.dalrarel.network.bean.link

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * All fields are nullable, so absent keys leave nulls.
 */
data class LinkBean(

    @JsonProperty("id")
    val id: Long?,

    @JsonProperty("adminId")
    val adminId: Int?,

    @JsonProperty("schoolId")
    val schoolId: Int?,

    @JsonProperty("title")
    val title: String?,

    @JsonProperty("link")
    val link: String?,

    @JsonProperty("numberVisitors")
    val numberVisitors: Long?,

    @JsonProperty("createdAt")
    val createdAt: DateTime?,

    @JsonProperty("updatedAt")
    val updatedAt: DateTime?

)
