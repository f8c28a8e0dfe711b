/*
 * Declares a Room table of notifications, each holding a name, text, schedule string and sent time
 * for one admin and school.
 */
package com.dalrarel.database.tables.notifications

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

/**
 * Every field is a var, unlike CategoryDb, so rows can be edited in place.
 */
@Entity(tableName = "notification")
data class NotificationDb(
    @PrimaryKey var id: Long?,
    var adminId: Int?,
    var schoolId: Int?,
    var name: String?,
    var text: String?,
    var schedule: String?,
    var sentAt: DateTime?,
    var createdAt: DateTime?,
    var updatedAt: DateTime?
)
