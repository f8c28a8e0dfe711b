/*
 * Lets a contact record cross Android Parcels: writeToParcel writes the ten fields in declaration
 * order, and CREATOR rebuilds a ContactModel by reading them back in that same order.
 */
package com.dalrarel.models.contact

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.read
import com.dalrarel.models.base.write
import kotlin.jvm.JvmField
import org.joda.time.DateTime

/**
 * This is the Implementation of the Contact model Interface
 */
data class ContactModel(override var id: Long? = null,
                        override val adminId: Long? = null,
                        override val firstName: String? = null,
                        override val lastName: String? = null,
                        override val email: String? = null,
                        override val title: String? = null,
                        override val schoolId: Long? = null,
                        override val schoolAdminId: Long? = null,
                        override val createdAt: DateTime? = null,
                        override val updatedAt: DateTime? = null
): Contact {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // CREATOR's constructor arguments are positional, so this write order and CREATOR's
        // argument order must stay in step, or values land in the wrong fields.
        dest.write(id, adminId, firstName, lastName, email, title, schoolId, schoolAdminId, createdAt, updatedAt)
    }

    companion object {
        @JvmField val CREATOR = BaseParcelable.generateCreator { ContactModel(it.read(), it.read(), it.read(), it.read(), it.read(), it.read(), it.read(), it.read(), it.read(), it.read()) }
    }
}
