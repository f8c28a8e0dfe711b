/*
 * Declares photo operations: paged listing, opening, uploading a file with an optional title and
 * text, commenting, and liking.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.photo.Photo
import io.reactivex.Flowable

interface PhotoModule {
    fun getPhotos(limit: Int, offset: Int): Flowable<List<Photo>>
    fun openPhoto(photoId: Long): Flowable<Unit>
    fun sendPhoto(filePath: String, title: String?, text: String?): Flowable<Photo>
    fun postComment(photoId: Long?, reason: Int?, comment: String?): Flowable<Unit>
    fun makeLike(photoId: Long): Flowable<Photo>
}
