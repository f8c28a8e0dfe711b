/*
 * Retrofit calls that list schools in limit/offset pages, filtered by an optional q search text,
 * and fetch the school tied to the calling user through v1/schools/me.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.schools.SchoolBean
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface SchoolsApi {

    @GET("v1/schools")
    fun getSchools(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("q") search: String?
    ): Flowable<Response<List<SchoolBean>>>

    @GET("v1/schools/me")
    fun getSchoolInfo(): Flowable<Response<SchoolBean>>
}
