/*
 * Maps a category between its network bean, CategoryBean, and the Category model by copying the
 * six fields id, adminId, schoolId, name, createdAt and updatedAt one to one in each direction.
 * NotificationBeanConverterImpl uses this class through its inherited list methods to map the
 * categories of a notification.
 */
package com.dalrarel.network.converters.notifications

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.notifications.Category
import com.dalrarel.models.notifications.CategoryModel
import com.dalrarel.network.bean.notifications.CategoryBean

/**
 * An implementation of [Category] ([BaseConverter] realisation) based on [BaseConverter].
 * Implements the [CategoryBeanConverter].
 */
class CategoryBeanConverterImpl : BaseConverter<CategoryBean, Category>(), CategoryBeanConverter {

    /**
     * Builds the concrete CategoryModel; no value is transformed or checked, so nullability and
     * formats come straight from the bean.
     */
    override fun processConvertInToOut(inObject: CategoryBean): CategoryModel {
        return CategoryModel(
            id = inObject.id,
            adminId = inObject.adminId,
            schoolId = inObject.schoolId,
            name = inObject.name,
            createdAt = inObject.createdAt,
            updatedAt = inObject.updatedAt
        )
    }

    /**
     * Exact inverse of the inbound mapping, so the same six values come back in the bean.
     */
    override fun processConvertOutToIn(outObject: Category): CategoryBean {
        return CategoryBean(
            id = outObject.id,
            adminId = outObject.adminId,
            schoolId = outObject.schoolId,
            name = outObject.name,
            createdAt = outObject.createdAt,
            updatedAt = outObject.updatedAt
        )
    }

}
