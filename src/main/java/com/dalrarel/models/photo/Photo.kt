/*
 * Describes a photo record with nullable owner and school ids, text, image reference, status,
 * timestamps, view and like counts, and a like flag, plus a method that copies another photo's
 * values in.
 */
package com.dalrarel.models.photo

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface Photo : Model<Long> {
    var userId: Long?
    var schoolId: Long?
    var title: String?
    var description: String?
    var photo: String?
    var status: Int?
    var createdAt: DateTime?
    var updatedAt: DateTime?
    var countViews: Long?
    var countLikes: Long?
    var like: Boolean?

    fun fetchData(newData: Photo)

}
