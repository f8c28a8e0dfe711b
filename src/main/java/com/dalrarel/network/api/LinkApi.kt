/*
 * Retrofit calls that page through links by limit and offset and report a visited link by PATCHing
 * its id, which returns no data.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.link.LinkBean
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface LinkApi {

    @GET("v2/links")
    fun getLinks(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Flowable<Response<List<LinkBean>>>

    @PATCH("v2/links/{id}")
    fun sendVisitedLinkId(@Path("id") linkId: Long?): Flowable<Response<Unit?>>
}
