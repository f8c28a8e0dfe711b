/*
 * Describes one Room row in the school table, with the logo's fields flattened into that same row.
 */
package com.dalrarel.database.tables.schools

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

/**
 * Embedded logo columns get the logo_ prefix, so the logo's id is stored as logo_id and does not
 * clash with the school's own id.
 */
@Entity(tableName = "school")
data class SchoolDb(
                    @PrimaryKey
                    var id: Long? = null,
                    var schoolAdminId: Long? = null,
                    var name: String? = null,
                    var identifier: String? = null,
                    var numberStudents: Long? = null,
                    var address: String? = null,
                    @Embedded(prefix = "logo_") var logo: LogoDb? = null,
                    var createdAt: DateTime? = null,
                    var updatedAt: DateTime? = null
){}
