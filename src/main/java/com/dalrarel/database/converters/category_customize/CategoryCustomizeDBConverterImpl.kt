/*
 * Copies category customizations between the CategoryCustomize domain type and the
 * CategoryCustomizeDb row, and both directions pass the same seven values, subscription included,
 * in the same order.
 */
package com.dalrarel.database.converters.category_customize

import com.dalrarel.database.tables.category_customize.CategoryCustomizeDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.models.category_customize.CategoryCustomizeModel

class CategoryCustomizeDBConverterImpl : BaseConverter<CategoryCustomize, CategoryCustomizeDb>(),
    CategoryCustomizeDBConverter {

    /**
     * Arguments bind by position to the CategoryCustomizeDb constructor, so if two neighbouring
     * values share a type, swapping them here would still compile but store each in the other's
     * column.
     */
    override fun processConvertInToOut(inObject: CategoryCustomize): CategoryCustomizeDb = CategoryCustomizeDb(
        inObject.id,
        inObject.adminId,
        inObject.schoolId,
        inObject.name,
        inObject.createdAt,
        inObject.updatedAt,
        inObject.subscription
    )

    override fun processConvertOutToIn(outObject: CategoryCustomizeDb): CategoryCustomize = CategoryCustomizeModel(
        outObject.id,
        outObject.adminId,
        outObject.schoolId,
        outObject.name,
        outObject.createdAt,
        outObject.updatedAt,
        outObject.subscription
    )
}
