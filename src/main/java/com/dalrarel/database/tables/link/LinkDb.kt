/*
 * Room entity for one link row, with its admin and school ids, title, visitor count, timestamps
 * and a display position.
 */
package com.dalrarel.database.tables.link

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

/**
 * The index on position supports lookups and sorting by that column.
 */
@Entity(tableName = "link_table", indices = [Index(value = ["position"])])
data class LinkDb(
    @PrimaryKey
    var id: Long?,
    val adminId: Int?,
    val schoolId: Int?,
    val title: String?,
    val link: String?,
    val numberVisitors: Long?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?,
    val position: Int
)
