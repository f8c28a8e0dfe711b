/*
 * Reads and clears rows of photo_table through RxJava Singles, on top of the writes inherited from
 * BaseDao.
 */
package com.dalrarel.database.dao.photo

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.photo.PhotoDb

import io.reactivex.Single

@Dao
interface PhotoDao: BaseDao<PhotoDb> {
    @Query("SELECT * FROM photo_table")
    fun getPhotos(): Single<List<PhotoDb>>

    /**
     * The Single signals an error instead of emitting when no photo has this id.
     */
    @Query("SELECT * FROM photo_table WHERE id = :id")
    fun getById(id: Long): Single<PhotoDb>

    @Query("DELETE FROM photo_table")
    fun deleteAll()
}
