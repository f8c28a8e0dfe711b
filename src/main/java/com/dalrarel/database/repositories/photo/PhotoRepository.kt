/*
 * Declares photo persistence as Flowable streams: single and batch saves, lookup by id, listing
 * all, updating, and deleting every photo.
 */
package com.dalrarel.database.repositories.photo

import com.dalrarel.models.photo.Photo

import io.reactivex.Flowable

interface PhotoRepository {

    fun savePhoto(photo: Photo): Flowable<Photo>

    fun savePhotos(photos: List<Photo>): Flowable<List<Photo>>

    fun getPhotoById(id: Long): Flowable<Photo>

    fun getPhotos(): Flowable<List<Photo>>

    fun updatePhoto(photo: Photo): Flowable<Photo>

    fun deleteAll(): Flowable<Unit>

}
