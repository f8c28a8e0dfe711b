/*
 * Describes one photo record read from JSON by Jackson, with each property bound to the key named
 * in its JsonProperty annotation.
 */
package com.dalrarel.network.bean.photo

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * The countLikes property reads from the key spelled countlikes, all in lower case, so the JSON
 * must use that exact key.
 */
data class PhotoBean (
    @JsonProperty("id")
    val id: Long?,

    @JsonProperty("userId")
    val userId: Long?,

    @JsonProperty("schoolId")
    val schoolId: Long?,

    @JsonProperty("title")
    val title: String?,

    @JsonProperty("description")
    val description: String?,

    @JsonProperty("photo")
    val photo: String?,

    @JsonProperty("status")
    val status: Int?,

    @JsonProperty("createdAt")
    val createdAt: DateTime?,

    @JsonProperty("updatedAt")
    val updatedAt: DateTime?,

    @JsonProperty("countViews")
    val countViews: Long?,

    @JsonProperty("countlikes")
    val countLikes: Long?,

    @JsonProperty("like")
    val like: Boolean?
)
