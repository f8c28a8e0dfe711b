/*
 * Declares a reactive store for CategoryCustomize records: save one or many, delete all, or read
 * them back, each result wrapped in a Flowable.
 */
package com.dalrarel.database.repositories.category_customize

import com.dalrarel.models.category_customize.CategoryCustomize

import io.reactivex.Flowable

interface CategoryCustomizeRepository {
  fun saveCategoryCustomize(categoryCustomize: CategoryCustomize): Flowable<CategoryCustomize>

  fun saveCategoryCustomizeList(categoriesList: List<CategoryCustomize>): Flowable<List<CategoryCustomize>>

  fun deleteAll(): Flowable<Unit>

  fun getCategoryCustomizeList(): Flowable<List<CategoryCustomize>>
}
