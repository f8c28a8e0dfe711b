/*
 * Fetches a single school logo row by id or clears schools_logo; writes come from BaseDao.
 */
package com.dalrarel.database.dao.schools

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.schools.LogoDb

import io.reactivex.Single

@Dao
interface LogoDao: BaseDao<LogoDb> {
    /**
     * The Single signals an error instead of emitting when no logo has this id.
     */
    @Query("SELECT * FROM schools_logo WHERE id = :id")
    fun getById(id: Long): Single<LogoDb>

    @Query("DELETE FROM schools_logo")
    fun deleteAll()
}
