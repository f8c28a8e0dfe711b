/*
 * Reads notification category rows matching an id and clears the table, with writes inherited from
 * BaseDao.
 */
package com.dalrarel.database.dao.notifications

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.notifications.CategoryDb

import io.reactivex.Single

@Dao
interface CategoryDao : BaseDao<CategoryDb> {
    /**
     * IS acts like = here because a Long id is never NULL. The result is a list, which is empty
     * when nothing matches.
     */
    @Query("SELECT * FROM notifications_category WHERE id IS :id")
    fun getCategories(id: Long): Single<List<CategoryDb>>

    @Query("DELETE FROM notifications_category")
    fun deleteAll()
}
