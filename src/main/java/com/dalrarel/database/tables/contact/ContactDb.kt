/*
 * Maps one row of the contact_table Room table: a person's name, email and title, linked to an
 * admin, a school and a school admin, with timestamps.
 */
package com.dalrarel.database.tables.contact

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

/**
 * Only id has a default (null), so every other column must be passed explicitly when building a
 * contact in code.
 */
@Entity(tableName = "contact_table")
data class ContactDb(@PrimaryKey var id: Long? = null,
                     val adminId: Long?,
                     val firstName: String?,
                     val lastName: String?,
                     val email: String?,
                     val title: String?,
                     val schoolId: Long?,
                     val schoolAdminId: Long?,
                     val createdAt: DateTime?,
                     val updatedAt: DateTime?)
