/*
 * Contract for a Long-keyed school record: admin id, name, identifier, student count, address,
 * Logo, and Joda-Time created and updated timestamps.
 */
package com.dalrarel.models.schools

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface School: Model<Long> {
    val schoolAdminId: Long?
    val name: String?
    val identifier: String?
    val numberStudents: Long?
    val address: String?
    val logo: Logo?
    val createdAt: DateTime?
    val updatedAt: DateTime?
}
