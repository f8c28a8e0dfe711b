/*
 * Exposes user operations as RxJava Flowables over a remote user module and local user and guest
 * repositories. Login, guest auth, forgot-password and password-change responses arrive as
 * SUserSession streams and pass through saveUserSessionFlowable. That method installs the session
 * on SApp and writes the resulting user locally. Logout and device-flag calls go only to the
 * network, and restoring the current user reads only local storage.
 */
package com.dalrarel.providers

import com.dalrarel.SApp
import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.user.UserRepositoryImpl
import com.dalrarel.database.tables.guest.GuestAccessInfoDb
import com.dalrarel.models.user.User
import com.dalrarel.models.user.UserModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.UserModule
import com.dalrarel.network.modules.UserModuleImpl
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.session.SUserSession
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

object UserProviderImpl : BaseProvider<User, Long, UserModule, UserRepositoryImpl>(), UserProvider {
    private val guestRepository = DatabaseModuleImpl.guestRepository

    override fun initNewModel(): User = UserModel()

    override fun saveGuestAccessInfo(guestAccessInfo: GuestAccessInfoDb): Flowable<GuestAccessInfoDb> =
            guestRepository.saveGuestAccessInfo(guestAccessInfo)

    override fun getSavedAccessInfo(schoolId: Long, role: Int): Flowable<GuestAccessInfoDb> {
        return guestRepository.getGuestAccessInfo(schoolId, role)
    }

    /**
     * Called from BaseOnlineProvider's constructor, so it runs before guestRepository and this
     * object's other fields are set and must not read them.
     */
    override fun initNetworkModule(): UserModuleImpl = SNetworkModule.getUserModule()

    override fun initRepository(): UserRepositoryImpl = DatabaseModuleImpl.userRepository

    override fun login(email: String, password: String): Flowable<User> {
        return networkModule
                .login(email, password)
                .compose<User> { saveUserSessionFlowable(it) }
    }

    override fun guestAuth(guestToken: String, schoolId: Long, role: Int): Flowable<User> {
        return networkModule
                .guestAuth(guestToken, schoolId, role)
                .compose { saveUserSessionFlowable(it) }
    }

    override fun forgotPassword(email: String): Flowable<User> {
        return networkModule
                .forgotPassword(email)
                .compose { saveUserSessionFlowable(it) }
    }

    /**
     * Sends the change-password request and, like login, stores the returned session and user.
     */
    override fun restorePassword(oldPassword: String, newPassword: String): Flowable<User> {
        return networkModule
                .changePassword(oldPassword, newPassword)
                .compose { saveUserSessionFlowable(it) }
    }

    override fun logout(): Flowable<Unit> {
        return networkModule
                .logout()
    }

    override fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String): Flowable<Unit> {
        return networkModule
                .sendDeviceFlag(firebaseToken, deviceFlag, locale)
    }

    override fun loadLocal(id: Long): Flowable<User> {
        // Subscribes on the io scheduler so the database read leaves the calling thread.
        return repository
                .getById(id).subscribeOn(Schedulers.io())
    }

    override fun tryToRestoreCurrentUser(): Flowable<User> {
        val userId = PreferencesProvider.userId
        // -1 marks that no user id was stored; Flowable.empty then completes without emitting, so
        // callers see no user rather than an error.
        return if (userId != -1L) {
            loadLocal(userId)
        } else {
            Flowable.empty()
        }
    }

    private fun saveUserSessionFlowable(sUserSessionFlowable: Flowable<SUserSession>): Flowable<User> {
        return sUserSessionFlowable.map { userSession ->
            SApp.instance.setCurrentSession(userSession)
            var user = userSession.user
            // Only a session carrying a user is persisted; otherwise a blank UserModel is emitted
            // and still passed to repository.saveUser.
            if (user != null) {
                SApp.instance.saveCurrentSession()
            } else {
                user = UserModel()
            }
            user
        }.flatMap { repository.saveUser(it) }
    }
}
