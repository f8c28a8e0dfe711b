/*
 * Reads and clears rows of newsletters_link_table through RxJava Singles, on top of the writes
 * inherited from BaseDao.
 */
package com.dalrarel.database.dao.newsletter

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.newsletters.NewslettersLinkDb

import io.reactivex.Single

@Dao
interface NewslettersLinkDao: BaseDao<NewslettersLinkDb> {
    @Query("SELECT * FROM newsletters_link_table")
    fun getNewslettersLinks(): Single<List<NewslettersLinkDb>>

    /**
     * The Single signals an error instead of emitting when no row has this id, rather than
     * emitting null.
     */
    @Query("SELECT * FROM newsletters_link_table WHERE id = :id")
    fun getById(id: Long): Single<NewslettersLinkDb>

    @Query("DELETE FROM newsletters_link_table")
    fun deleteAll()
}
