/*
 * A singleton that implements the guest repository over a DAO, taken once from
 * DatabaseCreator.database when the object is first initialised. Saving wraps the record in
 * Flowable.just, runs the insert inside map and then emits the caller's own record. Reading passes
 * the DAO query result through toFlowable.
 */
package com.dalrarel.database.repositories.guest

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.dao.guest.GuestAccessInfoDao
import com.dalrarel.database.tables.guest.GuestAccessInfoDb

import io.reactivex.Flowable

object GuestRepositoryImpl : GuestRepository {

    private val dao: GuestAccessInfoDao = DatabaseCreator.database.guestAccessInfoDao()

    override fun saveGuestAccessInfo(guestAccessInfo: GuestAccessInfoDb): Flowable<GuestAccessInfoDb> {
        // The insert runs only when the Flowable is subscribed to, on the subscriber's thread or
        // scheduler, and the DAO's return value is discarded.
        return Flowable.just(guestAccessInfo)
            .map {
                dao.insert(guestAccessInfo)
            }.map {
                guestAccessInfo
            }
    }

    override fun getGuestAccessInfo(schoolId: Long, role: Int): Flowable<GuestAccessInfoDb> {
        return dao.getGuestAccessInfo(schoolId, role)
            .toFlowable()
    }
}
