/*
 * Implements Event as a data class that Android can pass through a Parcel. writeToParcel hands all
 * eleven properties to the write extension in constructor order, and CREATOR reads eleven values
 * back in that same order, so any added, removed or reordered property must change both together.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.calendar

import android.os.Parcel
import android.os.Parcelable
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import org.joda.time.DateTime

/**
 * Every parameter has a default, so EventModel() is valid; attendance starts as false, calendarId
 * as an empty list, and the rest as null.
 */
data class EventModel(
        override var id: Long? = null,

        override val adminId: Int? = null,

        override val schoolId: Int? = null,

        override val title: String? = null,

        override val date: String? = null,

        override val startTime: String? = null,

        override val endTime: String? = null,

        override val attendance: Boolean? = false,

        override val createdAt: DateTime? = null,

        override val updatedAt: DateTime? = null,

        override var calendarId: List<String> = listOf()


) : Event {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.write(id, adminId, schoolId, title, date, startTime, endTime, attendance, createdAt, updatedAt, calendarId)
    }

    companion object {
        // Fields are read back in the same order as writeToParcel writes them
        @JvmField
        val CREATOR: Parcelable.Creator<EventModel> = BaseParcelable.generateCreator {
            // calendarId is always written from a non-null list, so the last value is cast as
            // non-null; its element type cannot be checked at runtime.
            EventModel(
                    it.readValue(Long::class.javaClass.classLoader) as Long?,
                    it.readValue(Int::class.javaClass.classLoader) as Int?,
                    it.readValue(Int::class.javaClass.classLoader) as Int?,
                    it.readValue(String::class.javaClass.classLoader) as String?,
                    it.readValue(String::class.javaClass.classLoader) as String?,
                    it.readValue(String::class.javaClass.classLoader) as String?,
                    it.readValue(String::class.javaClass.classLoader) as String?,
                    it.readValue(Boolean::class.javaClass.classLoader) as Boolean?,
                    it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                    it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                    @Suppress("UNCHECKED_CAST")
                    (it.readValue(List::class.javaClass.classLoader) as List<String>)
            )
        }
    }
}
