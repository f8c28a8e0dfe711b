/*
 * Declares reactive save and bulk-delete operations for notification categories, each returned as
 * a Flowable.
 */
package com.dalrarel.database.repositories.notifications

import com.dalrarel.models.notifications.Category
import io.reactivex.Flowable

interface CategoryRepository {

    fun saveCategory(category: Category): Flowable<Category>

    fun saveCategoriesList(categoriesList: List<Category>): Flowable<List<Category>>

    fun deleteAll(): Flowable<Unit>

}
