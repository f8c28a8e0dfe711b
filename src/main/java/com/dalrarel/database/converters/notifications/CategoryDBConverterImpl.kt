/*
 * Maps categories between the domain Category type and the CategoryDb row, copying the same six
 * fields in each direction; reads produce CategoryModel instances.
 */
package com.dalrarel.database.converters.notifications

import com.dalrarel.database.tables.notifications.CategoryDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.notifications.Category
import com.dalrarel.models.notifications.CategoryModel

class CategoryDBConverterImpl : BaseConverter<Category, CategoryDb>(),CategoryDBConverter{

    /**
     * Arguments are positional, so they must follow CategoryDb's constructor order; swapping two
     * same-typed fields would still compile but store values in the wrong columns.
     */
    override fun processConvertInToOut(inObject: Category): CategoryDb {
        return CategoryDb(
            inObject.id,
            inObject.adminId,
            inObject.schoolId,
            inObject.name,
            inObject.createdAt,
            inObject.updatedAt
        )
    }

    override fun processConvertOutToIn(outObject: CategoryDb): Category {
        return CategoryModel(
            outObject.id,
            outObject.adminId,
            outObject.schoolId,
            outObject.name,
            outObject.createdAt,
            outObject.updatedAt
        )
    }

}
