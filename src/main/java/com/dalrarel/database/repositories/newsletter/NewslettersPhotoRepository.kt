/*
 * Declares reactive storage for newsletter photos: saving one or a list, clearing all, and reading
 * every stored photo, each as a Flowable.
 */
package com.dalrarel.database.repositories.newsletter

import com.dalrarel.models.newsletter.NewslettersPhoto

import io.reactivex.Flowable

interface NewslettersPhotoRepository {

    fun saveNewslettersPhoto(newslettersPhoto: NewslettersPhoto): Flowable<NewslettersPhoto>

    fun saveNewslettersPhotos(newslettersPhoto: List<NewslettersPhoto>): Flowable<List<NewslettersPhoto>>

    fun deleteAll(): Flowable<Unit>

    fun getNewslettersPhotos(): Flowable<List<NewslettersPhoto>>
}
