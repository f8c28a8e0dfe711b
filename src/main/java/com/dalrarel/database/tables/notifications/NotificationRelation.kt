package com.dalrarel.database.tables.notifications

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

/**
 * Query result, not a table: categories holds the rows of this notification's school (same
 * schoolId), empty when none match.
 */
data class NotificationRelation(
    @Embedded
    var notification: NotificationDb? = null,
    @Relation(
        entity = CategoryDb::class,
        parentColumn = "schoolId",
        entityColumn = "schoolId")
    var categories: List<CategoryDb> = kotlin.collections.emptyList()
)
