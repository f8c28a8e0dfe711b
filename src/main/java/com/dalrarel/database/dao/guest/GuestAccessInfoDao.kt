/*
 * Adds a single lookup of guest access info to the inherited writes.
 */
package com.dalrarel.database.dao.guest

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.guest.GuestAccessInfoDb

import io.reactivex.Single

@Dao
interface GuestAccessInfoDao: BaseDao<GuestAccessInfoDb> {
    /**
     * Both schoolId and role must match. With no match the Single errors, and with several matches
     * only one row is returned.
     */
    @Query("SELECT * FROM guest WHERE schoolId = :schoolId AND role = :role")
    fun getGuestAccessInfo(schoolId: Long, role: Int): Single<GuestAccessInfoDb>
}
