/*
 * Wraps PhotoApi calls into Flowables of Photo models. Each call sends API errors through
 * NetworkErrorUtils.rxParseError(), takes the response's data field, and runs it through the
 * converter's single or list transformer. The upload builds a multipart request from a file path
 * plus optional text parts. The comment and open calls drop the response and emit Unit. getApi and
 * getConverter hand the same api and converter instances to BaseRxModule.
 */
package com.dalrarel.network.modules

import com.dalrarel.R
import com.dalrarel.getStringApp
import com.dalrarel.models.photo.Photo
import com.dalrarel.network.api.PhotoApi
import com.dalrarel.network.bean.photo.PhotoBean
import com.dalrarel.network.converters.photo.PhotoBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.network.requests.photo.PhotoCustomizeRequest
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PhotoModuleImpl(private val api: PhotoApi) :
    BaseRxModule<PhotoApi, PhotoBean, Photo>(),
    PhotoModule {

    private val converter: PhotoBeanConverterImpl =
        PhotoBeanConverterImpl()

    override fun getApi() = api
    override fun getConverter() = converter

    /**
     * The photo part's type; the title and description parts are plain text.
     */
    private val mediaType = MediaType.parse("image/jpeg")

    override fun getPhotos(limit: Int, offset: Int): Flowable<List<Photo>> =
        api.getPhotos(limit, offset)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { it.data }
            .compose(converter.listOUTtoIN())

    override fun makeLike(photoId: Long): Flowable<Photo> =
        api.makeLike(photoId)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { it.data }
            .compose(converter.singleOUTtoIN())

    /**
     * Text parts are added only when the value is non-null and not blank, and their keys come from
     * string resources. With title "  " and text null the map stays empty, so only the photo part
     * is sent.
     */
    override fun sendPhoto(filePath: String, title: String?, text: String?): Flowable<Photo> {
        val params = mutableMapOf<String, RequestBody>().apply {
            title?.takeIf(String::isNotBlank)?.let { put(getStringApp(R.string.photo_title), RequestBody.create(MediaType.parse("text/plain"), it)) }
            text?.takeIf(String::isNotBlank)?.let { put(getStringApp(R.string.photo_description), RequestBody.create(MediaType.parse("text/plain"), it)) }
        }

        return api.uploadPhoto(filePath.getMultipartFromFileUri(), params)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { it.data }
            .compose(converter.singleOUTtoIN())
    }

    /**
     * Both nullable arguments go into a PhotoCustomizeRequest unchanged; the response body is
     * dropped and only Unit is emitted.
     */
    override fun postComment(photoId: Long?, reason: Int?, comment: String?) =
        api.postComment(photoId, PhotoCustomizeRequest(reason, comment))
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { Unit }

    override fun openPhoto(photoId: Long) =
        api.openPhoto(photoId)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { Unit }


    private fun String.getMultipartFromFileUri() = File(this).getMultipartFromFileUri()

    /**
     * The file is sent as image/jpeg under the schoolPhoto field, with its own name as the
     * filename, whatever format it actually has.
     */
    private fun File.getMultipartFromFileUri(): MultipartBody.Part {
        val photoRequestBody = RequestBody.create(mediaType, this)

        return MultipartBody.Part.createFormData(PHOTO_PART_NAME, name, photoRequestBody)
    }

    companion object {
        // Multipart form field name of the uploaded photo
        private const val PHOTO_PART_NAME = "schoolPhoto"
    }
}
