/*
 * Retrofit calls for photos: listing in limit/offset pages, uploading one image as multipart form
 * data, liking, recording a view and posting a report body. Upload and like return a PhotoBean,
 * while view and report return no data.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.photo.PhotoBean
import com.dalrarel.network.requests.photo.PhotoCustomizeRequest
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface PhotoApi {

    @GET("v1/photos/app")
    fun getPhotos(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Flowable<Response<List<PhotoBean>>>

    @Multipart
    @POST("v1/photos/app")
    fun uploadPhoto(
        @Part schoolPhoto: MultipartBody.Part,
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>
    ): Flowable<Response<PhotoBean>>

    @POST("v1/photos/{id}/likes")
    fun makeLike(@Path("id") photoId: Long): Flowable<Response<PhotoBean>>

    @POST("v1/photos/{id}/views")
    fun openPhoto(@Path("id") photoId: Long): Flowable<Response<Unit?>>

    /**
     * Sends the PhotoCustomizeRequest body to this photo's reports endpoint.
     */
    @POST("v1/photos/{id}/reports")
    fun postComment(
        @Path("id") photoId: Long?,
        @Body request: PhotoCustomizeRequest?
    ): Flowable<Response<Unit?>>
}
