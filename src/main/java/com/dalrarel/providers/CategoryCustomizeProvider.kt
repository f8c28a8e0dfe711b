/*
 * Contract over Provider<CategoryCustomize, Long> for loading the category customize list and
 * posting a subscribe flag for one id.
 */
package com.dalrarel.providers

import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface CategoryCustomizeProvider : Provider<CategoryCustomize, Long> {
    fun getCategoryCustomizeList(): Flowable<List<CategoryCustomize>>
    fun postCategoryCustomizeListSubscribe(id: Long?, subscribe: Boolean?): Flowable<Unit>
}
