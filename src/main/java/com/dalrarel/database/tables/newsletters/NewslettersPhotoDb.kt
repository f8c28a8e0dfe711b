/*
 * Declares a Room table of newsletter photos, each row linking a photo string to a newsletter
 * through newsletterId.
 */
package com.dalrarel.database.tables.newsletters

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "newsletters_photo_table")
data class NewslettersPhotoDb (
    @PrimaryKey var id: Long?,
    val newsletterId:Long?,
    val photo: String?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
)
