/*
 * Carries one photo entry of a newsletter, mapped by Jackson to the keys named in its annotations.
 */
package com.dalrarel.network.bean.newsletter

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * Every field may be null.
 */
data class NewslettersPhotoBean(

    @JsonProperty("id")
    val id: Long?,

    @JsonProperty("newsletterId")
    val newsletterId: Long?,

    @JsonProperty("photo")
    val photo: String?,

    @JsonProperty("createdAt")
    val createdAt: DateTime?,

    @JsonProperty("updatedAt")
    val updatedAt: DateTime?

)
