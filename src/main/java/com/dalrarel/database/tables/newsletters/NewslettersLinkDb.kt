/*
 * Room entity for one link attached to a newsletter; newsletterId holds a NewsletterDb id, which
 * NewsletterRelation uses for grouping.
 */
package com.dalrarel.database.tables.newsletters

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "newsletters_link_table")
data class NewslettersLinkDb(
    @PrimaryKey
    var id: Long?,
    val newsletterId: Long?,
    val link: String?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
)
