/*
 * Room table holding one guest token per school and role pair.
 */
package com.dalrarel.database.tables.guest

import android.arch.persistence.room.Entity

@Entity(tableName = "guest", primaryKeys = ["schoolId", "role"])
data class GuestAccessInfoDb(
    var guestToken: String,
    var schoolId: Long,
    var role: Int
)
