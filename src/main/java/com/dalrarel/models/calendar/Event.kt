/*
 * Declares read-only event properties on top of Model<Long>; every property is nullable except
 * calendarId, a non-null list of strings.
 */
package com.dalrarel.models.calendar

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface Event : Model<Long> {

    val adminId : Int?

    val schoolId : Int?

    val title : String?

    val date : String?

    val startTime : String?

    val endTime : String?

    val attendance : Boolean?

    val createdAt : DateTime?

    val updatedAt : DateTime?

    val calendarId : List<String>

}
