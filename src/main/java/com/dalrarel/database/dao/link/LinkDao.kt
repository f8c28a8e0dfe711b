/*
 * Reads and clears rows of link_table, either in stored order or sorted by position, with writes
 * inherited from BaseDao.
 */
package com.dalrarel.database.dao.link

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.link.LinkDb

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface LinkDao: BaseDao<LinkDb> {
        @Query("SELECT * FROM link_table")
        fun getLinks(): Single<List<LinkDb>>

        /**
         * Ascending by position; rows that share a position have no defined order among
         * themselves.
         */
        @Query("SELECT * FROM link_table ORDER BY position ASC")
        fun getLinksSortedByPosition(): Single<List<LinkDb>>

        /**
         * Both bounds are inclusive, so start 2 and end 4 returns positions 2, 3 and 4, ascending.
         */
        @Query("SELECT * FROM link_table WHERE position >= :start AND position <= :end ORDER BY position ASC")
        fun getLinksInRange(start: Int, end: Int): Maybe<List<LinkDb>>

        @Query("DELETE FROM link_table")
        fun deleteAll()
}
