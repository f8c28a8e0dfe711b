/*
 * Declares reactive calls to list customizable categories and set a category's subscription state.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.category_customize.CategoryCustomize

import io.reactivex.Flowable

interface CategoryCustomizeModule {

    fun getCategoryCustomizeList(): Flowable<List<CategoryCustomize>>

    fun postCategorySubscribe(id: Long?, subscribe: Boolean?): Flowable<Unit>

}
