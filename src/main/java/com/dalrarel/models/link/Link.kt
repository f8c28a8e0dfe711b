package com.dalrarel.models.link

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

/**
 * Besides the id, position is the only mutable member; LinkModel defaults it to -1.
 */
interface Link: Model<Long> {

    val adminId: Int?

    val schoolId: Int?

    val title: String?

    val link: String?

    val numberVisitors: Long?

    val createdAt: DateTime?

    val updatedAt: DateTime?

    var position: Int

}
