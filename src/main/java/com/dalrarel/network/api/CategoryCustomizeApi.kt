/*
 * Retrofit calls for notification categories: one reads the list of category settings, whose data
 * may be null, and the other posts a CategoryCustomizeRequest for one category id, returning no
 * data.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.category_customize.CategoryCustomizeBean
import com.dalrarel.network.requests.category_customize.CategoryCustomizeRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CategoryCustomizeApi {

    @POST("v1/notifications/categories/{id}")
    fun postCategoryCustomize(
        @Path("id") categoryId: Long?,
        @Body request: CategoryCustomizeRequest?
    ): Flowable<Response<Unit?>>

    @GET("v1/notifications/categories/app")
    fun getCategoryCustomizeList(): Flowable<Response<List<CategoryCustomizeBean>?>>
}
