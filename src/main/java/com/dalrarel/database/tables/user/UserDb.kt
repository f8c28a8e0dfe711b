/*
 * Maps one row of the Room table "user", with a nullable Long id as primary key plus name, role,
 * email and Joda timestamps.
 */
package com.dalrarel.database.tables.user

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "user")
data class UserDb(
        @PrimaryKey var id : Long? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var role: Int? = null,
        var email: String? = null,
        var createdAt: DateTime? = null,
        var updatedAt: DateTime? = null,
        var firstLoginAt: DateTime? = null
)
