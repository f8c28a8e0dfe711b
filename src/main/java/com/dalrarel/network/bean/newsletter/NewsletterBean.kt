/*
 * Carries one newsletter record mapped by Jackson, nesting its links and photos as lists of child
 * beans that each hold a newsletterId.
 */
package com.dalrarel.network.bean.newsletter

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * Equality compares the nested lists element by element, and either list may be null.
 */
data class NewsletterBean(

    @JsonProperty("id")
    val id: Long?,

    @JsonProperty("adminId")
    val adminId: Int?,

    @JsonProperty("schoolId")
    val schoolId: Int?,

    @JsonProperty("title")
    val title: String?,

    @JsonProperty("text")
    val text: String?,

    @JsonProperty("attachment")
    val attachment: String?,

    @JsonProperty("createdAt")
    val createdAt: DateTime?,

    @JsonProperty("updatedAt")
    val updatedAt: DateTime?,

    @JsonProperty("links")
    val links: List<NewslettersLinkBean>?,

    @JsonProperty("photos")
    val photos: List<NewslettersPhotoBean>?


)
