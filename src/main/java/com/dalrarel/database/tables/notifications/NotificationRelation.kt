package com.dalrarel.database.tables.notifications

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

/**
 * Query result, not a table: categories holds rows whose schoolId equals this notification's id,
 * empty when none match.
 */
data class NotificationRelation(
    @Embedded
    var notification: NotificationDb? = null,
    @Relation(
        entity = CategoryDb::class,
        parentColumn = "id",
        entityColumn = "schoolId")
    var categories: List<CategoryDb> = kotlin.collections.emptyList()
)
