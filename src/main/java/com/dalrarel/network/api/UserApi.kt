/*
 * Retrofit calls for accounts and sessions: guest sign-in, login, session refresh, password change
 * and reset by email, logout and device registration. The login, guest, refresh and both password
 * calls return a nullable UserSessionBean, while logout and the device call return no data.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.user.UserSessionBean
import com.dalrarel.network.requests.RefreshTokenRequest
import com.dalrarel.network.requests.devices.DevicesRequest
import com.dalrarel.network.requests.user.ChangePasswordRequest
import com.dalrarel.network.requests.user.ForgotPasswordRequest
import com.dalrarel.network.requests.user.GuestAuthRequest
import com.dalrarel.network.requests.user.LoginRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserApi {

    @PATCH("v1/users/password")
    fun changePassword(@Body request: ChangePasswordRequest): Flowable<Response<UserSessionBean?>>

    @POST("v1/users/guests")
    fun guestAuth(@Body request: GuestAuthRequest): Flowable<Response<UserSessionBean?>>

    /**
     * Refresh (PUT), login (POST) and logout (DELETE) share v1/users/auth, so the HTTP method
     * selects the action.
     */
    @PUT("v1/users/auth")
    fun refreshSession(@Body request: RefreshTokenRequest): Flowable<Response<UserSessionBean?>>

    /**
     * In this interface only login sends an Accept-Language header, letting the caller pick the
     * language for the response.
     */
    @POST("v1/users/auth")
    fun login(@Header("Accept-Language") lang: String, @Body request: LoginRequest): Flowable<Response<UserSessionBean?>>

    @DELETE("v1/users/auth")
    fun logout(): Flowable<Response<Unit?>>

    @POST("v1/users/password/email")
    fun forgotPassword(@Body request: ForgotPasswordRequest): Flowable<Response<UserSessionBean?>>

    @PUT("v1/devices")
    fun sendDeviceFlag(@Body request: DevicesRequest): Flowable<Response<Unit?>>

}
