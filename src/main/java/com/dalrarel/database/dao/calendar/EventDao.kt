/*
 * Reads and clears rows of event_table through RxJava Singles, on top of the writes inherited from
 * BaseDao.
 */
package com.dalrarel.database.dao.calendar

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.calendar.EventDb

import io.reactivex.Single

@Dao
interface EventDao: BaseDao<EventDb> {
    @Query("SELECT * FROM event_table")
    fun getAllEvents(): Single<List<EventDb>>

    /**
     * The Single signals an error instead of emitting when no row has this id.
     */
    @Query("SELECT * FROM event_table WHERE id = :id")
    fun getById(id: Long): Single<EventDb>

    @Query("DELETE FROM event_table")
    fun deleteAll()
}
