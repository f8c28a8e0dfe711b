/*
 * A concrete Category that can pass through an Android Parcel. writeToParcel hands id, adminId,
 * schoolId, name and the two timestamps to dest.write in that order. CREATOR reads six values back
 * in the same sequence and casts each one to its nullable type.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.notifications

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import org.joda.time.DateTime

class CategoryModel(
    override var id: Long? = null,
    override val adminId: Int? = null,
    override val schoolId: Int? = null,
    override val name: String? = null,
    override val createdAt: DateTime? = null,
    override val updatedAt: DateTime? = null
): Category {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.write(id, adminId, schoolId, name, createdAt, updatedAt)
    companion object {
        // Every cast here is to a nullable type, so a null slot in the parcel rebuilds as a null
        // field.
        @JvmField
        val CREATOR = BaseParcelable.generateCreator { CategoryModel(it.readValue(Long::class.javaClass.classLoader) as Long?, it.readValue(Int::class.javaClass.classLoader) as Int?, it.readValue(Int::class.javaClass.classLoader) as Int?, it.readValue(String::class.javaClass.classLoader) as String?, it.readValue(DateTime::class.javaClass.classLoader) as DateTime?, it.readValue(DateTime::class.javaClass.classLoader) as DateTime?) }
    }
}
