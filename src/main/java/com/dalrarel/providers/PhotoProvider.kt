/*
 * Declares photo operations as Flowable streams over Long-keyed Photo items; calls that return
 * photos carry photo data, while opening and commenting emit only Unit.
 */
package com.dalrarel.providers

import com.dalrarel.models.photo.Photo
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface PhotoProvider : Provider<Photo, Long> {
    fun openPhoto(photoId: Long): Flowable<Unit>
    fun getPhotos(limit: Int, offset: Int): Flowable<List<Photo>>
    fun makeLike(photoId: Long): Flowable<Photo>
    fun sendPhoto(filePath: String, title: String?, text: String?): Flowable<Photo>
    fun sendComment(photoId: Long?, reason: Int?, comment: String?): Flowable<Unit>
}
