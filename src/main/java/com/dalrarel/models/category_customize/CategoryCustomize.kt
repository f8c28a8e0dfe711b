package com.dalrarel.models.category_customize

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

/**
 * This is an Interface which describes the properties a CategoryCustomizes model would have.
 */
interface CategoryCustomize: Model<Long> {
    /**
     * All fields are nullable; besides the id, subscription is the only one that can change.
     */
    val adminId: Int?
    val schoolId: Int?
    val name: String?
    val createdAt: DateTime?
    val updatedAt: DateTime?
    var subscription: Boolean?
}
