/*
 * Reads and clears rows of contact_table through RxJava Singles, on top of the writes inherited
 * from BaseDao.
 */
package com.dalrarel.database.dao.contact

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.contact.ContactDb

import io.reactivex.Single

@Dao
interface ContactDao: BaseDao<ContactDb> {
    @Query("SELECT * FROM contact_table")
    fun getContacts(): Single<List<ContactDb>>

    /**
     * The Single signals an error instead of emitting when no contact has this id.
     */
    @Query("SELECT * FROM contact_table WHERE id = :id")
    fun getById(id: Long): Single<ContactDb>

    @Query("DELETE FROM contact_table")
    fun deleteAll()
}
