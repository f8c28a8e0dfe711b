/*
 * Reads notifications as NotificationRelation objects, which Room fills from the notification
 * table, and clears that table. Writes go through BaseDao with NotificationDb.
 */
package com.dalrarel.database.dao.notifications

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.database.tables.notifications.NotificationDb
import com.dalrarel.database.tables.notifications.NotificationRelation

import io.reactivex.Single

@Dao
interface NotificationDao: BaseDao<NotificationDb> {

    @Query("SELECT * FROM notification")
    fun getAllNotifications(): Single<List<NotificationRelation>>

    /**
     * SQL reads IS:id as IS :id, which acts as equality for a non-null id. The Single signals an
     * error when no row matches.
     */
    @Query("SELECT * FROM notification WHERE id IS:id")
    fun getById(id: Long): Single<NotificationRelation>

    @Query("DELETE FROM notification")
    fun deleteAll()
}
