/*
 * Reads and clears rows of the school table through RxJava Singles, on top of the writes inherited
 * from BaseDao.
 */
package com.dalrarel.database.dao.schools

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.schools.SchoolDb

import io.reactivex.Single

@Dao
interface SchoolDao: BaseDao<SchoolDb> {
    @Query("SELECT * FROM school")
    fun getSchools() : Single<List<SchoolDb>>

    /**
     * The Single signals an error instead of emitting when no school has this id.
     */
    @Query("SELECT * FROM school WHERE id = :id")
    fun getById(id: Long): Single<SchoolDb>

    @Query("DELETE FROM school")
    fun deleteAll()
}
