/*
 * Describes a notification's nullable read-only fields, plus a non-null list of the categories
 * attached to it.
 */
package com.dalrarel.models.notifications

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface Notification: Model<Long> {
    val adminId: Int?
    val schoolId: Int?
    val name: String?
    val text: String?
    val schedule: String?
    val sentAt: DateTime?
    val createdAt: DateTime?
    val updatedAt: DateTime?

    val categories: List<Category>
}
