/*
 * Copies customized categories between the network CategoryCustomizeBean and the CategoryCustomize
 * type, one direction per BaseConverter override. Each method passes seven values positionally
 * into a new object, and subscription is carried across unchanged.
 */
package com.dalrarel.network.converters.category_customize

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.models.category_customize.CategoryCustomizeModel
import com.dalrarel.network.bean.category_customize.CategoryCustomizeBean

class CategoryCustomizeBeanConverterImpl : BaseConverter<CategoryCustomizeBean, CategoryCustomize>(),
    CategoryCustomizeBeanConverter {
    /**
     * CategoryCustomizeModel must be a subtype of CategoryCustomize for this override to be legal.
     * The arguments follow the constructor's parameter order, which ends with subscription after
     * the two timestamps.
     */
    override fun processConvertInToOut(inObject: CategoryCustomizeBean): CategoryCustomizeModel {
        return CategoryCustomizeModel(
            inObject.id,
            inObject.adminId,
            inObject.schoolId,
            inObject.name,
            inObject.createdAt,
            inObject.updatedAt,
            inObject.subscription
        )
    }

    /**
     * This mirrors the method above field for field. Reordering one list without the other would
     * swap values such as createdAt and updatedAt.
     */
    override fun processConvertOutToIn(outObject: CategoryCustomize): CategoryCustomizeBean {
        return CategoryCustomizeBean(
            outObject.id,
            outObject.adminId,
            outObject.schoolId,
            outObject.name,
            outObject.createdAt,
            outObject.updatedAt,
            outObject.subscription
        )
    }
}
