/*
 * Wraps the UserApi endpoints as Flowables for login, guest auth, password changes, token refresh,
 * logout and device registration. Every call first maps network failures through
 * NetworkErrorUtils.rxParseError, so subscribers receive parsed errors. Calls that return a
 * session go through sessionResponseToSUserSession, which writes the converted user and tokens
 * into the shared SUserSession object and emits it. The language and refresh token are read from
 * PreferencesProvider when each request is built.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.user.User
import com.dalrarel.network.api.UserApi
import com.dalrarel.network.bean.user.UserSessionBean
import com.dalrarel.network.converters.user.UserSessionBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.network.requests.RefreshTokenRequest
import com.dalrarel.network.requests.devices.DevicesRequest
import com.dalrarel.network.requests.user.ChangePasswordRequest
import com.dalrarel.network.requests.user.ForgotPasswordRequest
import com.dalrarel.network.requests.user.GuestAuthRequest
import com.dalrarel.network.requests.user.LoginRequest
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

class UserModuleImpl(private val api: UserApi) : UserModule, BaseRxModule<UserApi, UserSessionBean, User>() {

    override fun getApi(): UserApi {
        return api
    }

    override fun getConverter(): UserSessionBeanConverterImpl {
        return converter
    }

    /**
     * Built once per module and returned by getConverter for the base class.
     */
    private val converter = UserSessionBeanConverterImpl()

    override fun login(email: String, password: String): Flowable<SUserSession> {
        // Of these calls, only login sends the app language, read from preferences at call time.
        return api.login(PreferencesProvider.appLang, LoginRequest(email, password)).onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .compose { this.sessionResponseToSUserSession(it)  }
    }

    override fun guestAuth(guestToken: String, schoolId: Long, role: Int): Flowable<SUserSession> {
        return api.guestAuth(GuestAuthRequest(guestToken, schoolId, role)).onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .compose { this.sessionResponseToSUserSession(it)  }
    }

    override fun forgotPassword(email: String): Flowable<SUserSession> {
        return api.forgotPassword(ForgotPasswordRequest(email)).onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .compose { this.sessionResponseToSUserSession(it)  }
    }

    override fun changePassword(password: String, newPassword: String): Flowable<SUserSession> {
        return api.changePassword(ChangePasswordRequest(password, newPassword)).onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .compose { this.sessionResponseToSUserSession(it)  }
    }

    override fun refreshToken(): Flowable<SUserSession> {
        // Reads the stored refresh token at the moment the request is built.
        return api.refreshSession(RefreshTokenRequest(PreferencesProvider.refreshToken)).onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .compose { this.sessionResponseToSUserSession(it)  }
    }

    override fun logout(): Flowable<Unit> {
        // The response body is discarded, so subscribers see only a Unit item or an error.
        return api.logout().onErrorResumeNext(NetworkErrorUtils.rxParseError()).map { Unit }
    }

    override fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String): Flowable<Unit> {
        return api.sendDeviceFlag(DevicesRequest(firebaseToken, deviceFlag, locale)).onErrorResumeNext(NetworkErrorUtils.rxParseError()).map { Unit }
    }

    // Stores the received user and tokens in the global session, if the response carries a session
    private fun sessionResponseToSUserSession(response: Flowable<com.dalrarel.network.bean.Response<UserSessionBean?>>):
            Flowable<SUserSession> {
        return response.map {
            // A response without data makes this throw, which ends the stream with an error.
            it.data!!
        }.map {
            with(SUserSession) {
                // When the bean has no session, nothing is written and SUserSession keeps its
                // earlier user and tokens.
                it.session?.run {
                    // The user is converted from the whole bean, while the tokens come from its
                    // session.
                    this@with.user = converter.convertInToOut(it)
                    this@with.token = this.token
                    this@with.tokenExpA = this.tokenExpA
                    this@with.refreshToken = this.refreshToken
                    this@with.refreshTokenExpAt = this.refreshTokenExpAt
                }
                // Emits the shared SUserSession object itself, so later changes to the session are
                // visible to anyone holding it.
                this
            }
        }
    }
}
