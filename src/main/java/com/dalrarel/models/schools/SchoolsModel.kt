/*
 * Parcel-backed School whose values are fixed at construction, except id, which stays a var and
 * can be reassigned. writeToParcel passes all nine properties to the shared write helper in
 * declaration order. CREATOR rebuilds an instance by reading nine values back with readValue and
 * casting each to the matching nullable type, including the nested Logo and the two DateTime
 * values.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.schools

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import kotlin.jvm.JvmField
import org.joda.time.DateTime

class SchoolsModel(override var id: Long? = null,
                   override val schoolAdminId: Long? = null,
                   override val name: String? = null,
                   override val identifier: String? = null,
                   override val numberStudents: Long? = null,
                   override val address: String? = null,
                   override val logo: Logo? = null,
                   override val createdAt: DateTime? = null,
                   override val updatedAt: DateTime? = null): School {

    override fun describeContents() = super.describeContents()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This sequence defines the parcel layout. Adding or reordering a property means changing
        // the reads in CREATOR to match.
        dest.write(id, schoolAdminId, name, identifier, numberStudents, address, logo, createdAt, updatedAt)
    }

    companion object {
        @JvmField val CREATOR = BaseParcelable.generateCreator {
            // Reads follow writeToParcel's order: id, schoolAdminId, name, identifier,
            // numberStudents, address, logo, createdAt, updatedAt.
            SchoolsModel(it.readValue(Long::class.javaClass.classLoader) as Long?,
            it.readValue(Long::class.javaClass.classLoader) as Long?,
            it.readValue(String::class.javaClass.classLoader) as String?,
            it.readValue(String::class.javaClass.classLoader) as String?,
            it.readValue(Long::class.javaClass.classLoader) as Long?,
            it.readValue(String::class.javaClass.classLoader) as String?,
            it.readValue(Logo::class.javaClass.classLoader) as Logo?,
            it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
            it.readValue(DateTime::class.javaClass.classLoader) as DateTime?)
        }

    }
}
