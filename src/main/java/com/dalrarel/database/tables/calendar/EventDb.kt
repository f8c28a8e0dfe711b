/*
 * Room entity mapping one event_table row; every column is nullable, and the DateTime fields need
 * a registered type converter to be stored.
 */
package com.dalrarel.database.tables.calendar

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import org.joda.time.DateTime

@Entity(tableName = "event_table")
data class EventDb(
        @PrimaryKey
        var id: Long?,
        val adminId: Int?,
        val schoolId: Int?,
        val title: String?,
        val date: String?,
        val startTime: String?,
        val endTime: String?,
        val attendance: Boolean?,
        val createdAt: DateTime?,
        val updatedAt: DateTime?
)
