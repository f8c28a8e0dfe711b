/*
 * Describes a notification category as nullable read-only fields under Model<Long>.
 */
package com.dalrarel.models.notifications

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface Category: Model<Long> {
    val adminId: Int?
    val schoolId: Int?
    val name: String?
    val createdAt: DateTime?
    val updatedAt: DateTime?
}
