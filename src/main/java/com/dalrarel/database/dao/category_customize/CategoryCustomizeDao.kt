/*
 * Reads and clears the category_customize table, with inserts, updates and deletes inherited from
 * BaseDao.
 */
package com.dalrarel.database.dao.category_customize

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.category_customize.CategoryCustomizeDb

import io.reactivex.Single

@Dao
interface CategoryCustomizeDao: BaseDao<CategoryCustomizeDb> {
    /**
     * An empty table yields an empty list, not an error.
     */
    @Query("SELECT * FROM category_customize")
    fun getCategoryCustomize(): Single<List<CategoryCustomizeDb>>

    @Query("DELETE FROM category_customize")
    fun deleteAll()
}
