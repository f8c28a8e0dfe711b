/*
 * Describes one Room row in photo_table: a photo with its user and school ids, text, status,
 * timestamps, counters and like flag.
 */
package com.dalrarel.database.tables.photo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

/**
 * Joda DateTime columns need a Room type converter before they can be persisted.
 */
@Entity(tableName = "photo_table")
data class PhotoDb(
        @PrimaryKey
        var id: Long?,
        val userId: Long?,
        val schoolId: Long?,
        val title: String?,
        val description: String?,
        val photo: String?,
        val status: Int?,
        val createdAt: DateTime?,
        val updatedAt: DateTime?,
        val countViews: Long?,
        val countLikes : Long?,
        val like: Boolean?
)
