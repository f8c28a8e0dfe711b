/*
 * Describes one row of the category_customize Room table, holding a named category tied to an
 * admin and a school plus a subscription flag.
 */
package com.dalrarel.database.tables.category_customize

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.joda.time.DateTime

/**
 * The createdAt and updatedAt Joda DateTime columns can only be stored through a registered Room
 * type converter.
 */
@Entity(tableName = "category_customize")
data class CategoryCustomizeDb(
    @PrimaryKey
    var id: Long?,

    val adminId: Int?,

    val schoolId: Int?,

    val name: String?,

    val createdAt: DateTime?,

    val updatedAt: DateTime?,

    val subscription: Boolean?

    )
