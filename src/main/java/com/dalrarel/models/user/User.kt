/*
 * Contract for a Long-keyed user: first and last name, integer role, email and three Joda-Time
 * timestamps.
 */
package com.dalrarel.models.user

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface User: Model<Long> {
    val firstName: String?
    val lastName: String?
    val role: Int?
    val email: String?
    val createdAt: DateTime?
    val updatedAt: DateTime?
    val firstLoginAt: DateTime?
}
