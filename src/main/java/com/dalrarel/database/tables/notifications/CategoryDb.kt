/*
 * Declares a Room table of named notification categories, each tied to an admin and a school.
 */
package com.dalrarel.database.tables.notifications

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

/**
 * NotificationRelation matches these rows to notifications by schoolId.
 */
@Entity(tableName = "notifications_category")
data class CategoryDb (
    @PrimaryKey var id: Long?,
    val adminId: Int?,
    val schoolId: Int?,
    val name: String?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
)
