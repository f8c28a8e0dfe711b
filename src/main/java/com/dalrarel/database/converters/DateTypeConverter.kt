/*
 * Lets Room persist Joda DateTime as an epoch-millisecond Long column and back, passing null
 * through unchanged.
 */
package com.dalrarel.database.converters

import android.arch.persistence.room.TypeConverter
import org.joda.time.DateTime

class DateTypeConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): DateTime? {
        return value?.let { DateTime(value) }
    }

    @TypeConverter
    fun dateToTimestamp(date: DateTime?): Long? {
        return date?.millis
    }
}
