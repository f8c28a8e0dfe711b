/*
 * Room entity for a newsletter row; NewsletterRelation embeds it and attaches its links and photos
 * by matching their newsletterId column.
 */
package com.dalrarel.database.tables.newsletters

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "newsletter_table")
data class NewsletterDb(
    @PrimaryKey
    var id: Long?,
    val adminId: Int?,
    val schoolId: Int?,
    val title: String?,
    val text: String?,
    val attachment: String?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
)
