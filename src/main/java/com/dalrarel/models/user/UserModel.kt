/*
 * Parcel-backed User whose properties are immutable apart from id. writeToParcel sends eight
 * values through the shared write helper. CREATOR reads the same eight back with readValue and
 * casts each to its nullable type, so both sides must keep one order.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.user

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import kotlin.jvm.JvmField
import org.joda.time.DateTime

class UserModel(override var id: Long? = null,
                override val firstName: String? = null,
                override val lastName: String? = null,
                override val role: Int? = null,
                override val email: String? = null,
                override val createdAt: DateTime? = null,
                override val updatedAt: DateTime? = null,
                override val firstLoginAt: DateTime? = null): User {

    override fun describeContents() = super.describeContents()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel order is id, firstName, lastName, role, email, createdAt, updatedAt,
        // firstLoginAt, and CREATOR reads positionally in this order.
        dest.write(id, firstName, lastName, role, email, createdAt, updatedAt, firstLoginAt)
    }

    companion object {
        @JvmField val CREATOR = BaseParcelable.generateCreator {
            // The fourth read is cast to Int? for role. If it gets out of step with the write
            // order, a non-null value of the wrong type throws ClassCastException, and fields of
            // the same type are silently swapped.
            UserModel(it.readValue(Long::class.javaClass.classLoader) as Long?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(Int::class.javaClass.classLoader) as Int?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                it.readValue(DateTime::class.javaClass.classLoader) as DateTime?)
        }
    }
}
