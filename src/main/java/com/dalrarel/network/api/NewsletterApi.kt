/*
 * Retrofit calls for newsletters: one limit/offset page of items, or a single newsletter by id,
 * each wrapped in the Response envelope whose pagination may carry the next offset.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.newsletter.NewsletterBean
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsletterApi {

    @GET("v1/newsletters/app")
    fun getNewsletters(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Flowable<Response<List<NewsletterBean>>>

    @GET("v1/newsletters/{id}")
    fun getNewsletterDetail(
        @Path("id") newsletterId: Long
    ): Flowable<Response<NewsletterBean>>
}
