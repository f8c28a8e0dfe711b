/*
 * Declares the shared Room write calls that each table DAO inherits by naming its entity type as
 * I.
 */
package com.dalrarel.database.dao.base

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Update

@Dao
interface BaseDao<I> {

    @Update
    fun update(obj: I)

    @Update
    fun updateAll(vararg objects: I)

    @Delete
    fun delete(obj: I)

    /**
     * REPLACE makes an insert overwrite an existing row with the same primary key instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: I)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg objects: I)
}
