/*
 * A concrete Notification that can pass through an Android Parcel. writeToParcel hands ten values
 * to dest.write, ending with the categories list. CREATOR rebuilds the model by reading ten values
 * in that same order, so the two sequences must change together. Categories default to an empty
 * list, so a model built without them still holds a non-null list.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.notifications

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import org.joda.time.DateTime

class NotificationModel(
    override var id: Long? = null,
    override val adminId: Int? = null,
    override val schoolId: Int? = null,
    override val name: String? = null,
    override val text: String? = null,
    override val schedule: String? = null,
    override val sentAt: DateTime? = null,
    override val createdAt: DateTime? = null,
    override val updatedAt: DateTime? = null,
    override val categories: List<Category> = emptyList()
): Notification {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.write(id, adminId, schoolId, name, text, schedule, sentAt, createdAt, updatedAt, categories)
    companion object {
        @JvmField
        val CREATOR = BaseParcelable.generateCreator {
            // Reads follow the write order: id, two Ints, three Strings (name, text, schedule),
            // three DateTimes, then the list. The list's cast is non-nullable and does not check
            // the element type.
            NotificationModel(
                it.readValue(Long::class.javaClass.classLoader) as Long?,
                it.readValue(Int::class.javaClass.classLoader) as Int?,
                it.readValue(Int::class.javaClass.classLoader) as Int?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                    it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                    it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                    it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                    it.readValue(List::class.javaClass.classLoader) as List<Category>
            )
        }
    }
}
