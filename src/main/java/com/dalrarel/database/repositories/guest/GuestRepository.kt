/*
 * Declares how guest access records are stored: save one record, or look one up by school id and
 * role, both as Flowable streams.
 */
package com.dalrarel.database.repositories.guest

import com.dalrarel.database.tables.guest.GuestAccessInfoDb

import io.reactivex.Flowable

interface GuestRepository {

    fun saveGuestAccessInfo(guestAccessInfo: GuestAccessInfoDb): Flowable<GuestAccessInfoDb>

    fun getGuestAccessInfo(schoolId: Long, role: Int): Flowable<GuestAccessInfoDb>
}
