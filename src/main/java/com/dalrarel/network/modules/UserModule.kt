/*
 * Declares the account calls, each returning a Flowable: login, guest auth, password reset and
 * change, token refresh, logout, and sending a device's push token, flag and locale.
 */
package com.dalrarel.network.modules

import com.dalrarel.session.SUserSession
import io.reactivex.Flowable

interface UserModule {

    fun login(email: String, password: String): Flowable<SUserSession>

    fun guestAuth(guestToken: String, schoolId: Long, role: Int): Flowable<SUserSession>

    fun forgotPassword(email: String): Flowable<SUserSession>

    fun changePassword(password: String, newPassword: String): Flowable<SUserSession>

    fun refreshToken(): Flowable<SUserSession>

    fun logout(): Flowable<Unit>

    fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String): Flowable<Unit>
}
