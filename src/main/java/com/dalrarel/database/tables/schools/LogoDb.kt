/*
 * Holds a school logo's id and four image variant strings, stored in its own schools_logo table
 * and also embedded by SchoolDb.
 */
package com.dalrarel.database.tables.schools

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "schools_logo")
data class LogoDb( @PrimaryKey
                   var id: Long? = null,
                   var original: String? = null,
                   var thumbnail: String? = null,
                   var small: String? = null,
                   var medium: String? = null) {
}
