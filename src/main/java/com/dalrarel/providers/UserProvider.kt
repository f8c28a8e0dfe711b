/*
 * Declares account, session and device operations as Flowable streams. Most of them emit the
 * resulting User, and the rest handle guest access records held as GuestAccessInfoDb.
 */
package com.dalrarel.providers

import com.dalrarel.database.tables.guest.GuestAccessInfoDb
import com.dalrarel.models.user.User
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface UserProvider : Provider<User, Long> {
    fun login(email: String, password: String): Flowable<User>
    fun loadLocal(id: Long): Flowable<User>
    fun tryToRestoreCurrentUser(): Flowable<User>
    fun logout(): Flowable<Unit>
    fun restorePassword(oldPassword: String, newPassword: String): Flowable<User>
    fun forgotPassword(email: String): Flowable<User>
    fun guestAuth(guestToken: String, schoolId: Long, role: Int): Flowable<User>
    fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String): Flowable<Unit>
    /**
     * Stored guest access info is looked up by the same school id and role pair that guestAuth
     * takes.
     */
    fun getSavedAccessInfo(schoolId: Long, role: Int): Flowable<GuestAccessInfoDb>
    fun saveGuestAccessInfo(guestAccessInfo: GuestAccessInfoDb): Flowable<GuestAccessInfoDb>
}
