/*
 * Retrofit calls that read notifications in limit/offset pages, either current ones or the
 * history, with the language chosen per request through the Accept-Language header.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.notifications.NotificationBean
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface NotificationsApi {

    @GET("v1/notifications/app")
    fun getNotifications(
        @Header("Accept-Language") lang: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Flowable<Response<List<NotificationBean>>>

    @GET("v1/notifications/history/app")
    fun getNotificationsHistory(
        @Header("Accept-Language") lang: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?
    ): Flowable<Response<List<NotificationBean>>>
}
