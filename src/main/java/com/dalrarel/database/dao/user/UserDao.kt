/*
 * Room access to the user table: adds a bulk delete and an id lookup to the operations inherited
 * from BaseDao.
 */
package com.dalrarel.database.dao.user

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.user.UserDb
import io.reactivex.Single

@Dao
interface UserDao : BaseDao<UserDb> {

    @Query("DELETE FROM user")
    fun deleteAll()

    /**
     * Returns a Single, so the lookup is expected to produce exactly one row.
     */
    @Query("SELECT * FROM user WHERE id = :id")
    fun getById(id: Long): Single<UserDb>
}
