package com.dalrarel.models.contact

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

/**
 * This is the Interface which describes the properties a Contact model would have.
 */
interface Contact : Model<Long> {
    /**
     * Every field is nullable, so a contact may lack any of them, names included.
     */
    val adminId: Long?
    val firstName: String?
    val lastName: String?
    val email: String?
    val title: String?
    val schoolId: Long?
    val schoolAdminId: Long?
    val createdAt: DateTime?
    val updatedAt: DateTime?
}
