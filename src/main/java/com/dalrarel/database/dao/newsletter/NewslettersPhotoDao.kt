/*
 * Reads and clears rows of newsletters_photo_table through RxJava Singles, on top of the writes
 * inherited from BaseDao.
 */
package com.dalrarel.database.dao.newsletter

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.newsletters.NewslettersPhotoDb

import io.reactivex.Single

@Dao
interface NewslettersPhotoDao: BaseDao<NewslettersPhotoDb> {
    @Query("SELECT * FROM newsletters_photo_table")
    fun getNewslettersPhotos(): Single<List<NewslettersPhotoDb>>

    /**
     * The Single signals an error instead of emitting when no row has this id, rather than
     * emitting null.
     */
    @Query("SELECT * FROM newsletters_photo_table WHERE id = :id")
    fun getById(id: Long): Single<NewslettersPhotoDb>

    @Query("DELETE FROM newsletters_photo_table")
    fun deleteAll()
}
