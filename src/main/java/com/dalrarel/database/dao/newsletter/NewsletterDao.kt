/*
 * Reads and clears rows of newsletter_table through RxJava Singles, on top of the writes inherited
 * from BaseDao.
 */
package com.dalrarel.database.dao.newsletter

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.newsletters.NewsletterDb

import io.reactivex.Single

@Dao
interface NewsletterDao: BaseDao<NewsletterDb> {
    @Query("SELECT * FROM newsletter_table")
    fun getNewsletters(): Single<List<NewsletterDb>>

    /**
     * The Single signals an error instead of emitting when no newsletter has this id.
     */
    @Query("SELECT * FROM newsletter_table WHERE id = :id")
    fun getById(id: Long): Single<NewsletterDb>

    @Query("DELETE FROM newsletter_table")
    fun deleteAll()
}
