/*
 * Room result that pairs one newsletter with its child rows, matching the embedded newsletter's id
 * against newsletterId in the link and photo tables to fill each list.
 */
package com.dalrarel.database.tables.newsletters

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

data class NewsletterRelation(
    @Embedded
    var newsletter: NewsletterDb? = null,

    @Relation(parentColumn = "id", entityColumn = "newsletterId", entity = NewslettersLinkDb::class)
    var newslettersLink: List<NewslettersLinkDb> = emptyList(),

    @Relation(parentColumn = "id", entityColumn = "newsletterId", entity = NewslettersPhotoDb::class)
    var newslettersPhoto: List<NewslettersPhotoDb> = emptyList()
)
