package com.dalrarel.models.category_customize

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.read
import com.dalrarel.models.base.write
import kotlin.jvm.JvmField
import org.joda.time.DateTime

/**
 * This is the Implementation of the CategoryCustomize model Interface
 * @param id The unique identifier of the CategoryCustomize
 * @param adminId The id of the admin
 * @param schoolId The id of the school
 * @param createdAt The date and time the CategoryCustomize was created
 * @param updatedAt The date and time the CategoryCustomize was updated
 */
data class CategoryCustomizeModel(override var id: Long? = null,
                                  override val adminId: Int? = null,
                                  override val schoolId: Int? = null,
                                  override val name: String? = null,
                                  override val createdAt: DateTime? = null,
                                  override val updatedAt: DateTime? = null,
                                  override var subscription: Boolean? = null
): CategoryCustomize {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written by position, so this order must match the constructor parameter order
        // read back in CREATOR, or values land in the wrong fields.
        dest.write(id, adminId, schoolId, name, createdAt, updatedAt, subscription)
    }

    companion object {
        @JvmField
        val CREATOR = BaseParcelable.generateCreator { CategoryCustomizeModel(it.read(), it.read(), it.read(), it.read(), it.read(), it.read(), it.read()) }
    }
}
