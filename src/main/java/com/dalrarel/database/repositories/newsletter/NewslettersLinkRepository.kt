/*
 * Declares the reactive contract for saving, listing and clearing NewslettersLink records; every
 * call hands back a Flowable that emits its result.
 */
package com.dalrarel.database.repositories.newsletter

import com.dalrarel.models.newsletter.NewslettersLink
import io.reactivex.Flowable

interface NewslettersLinkRepository {

    fun deleteAll(): Flowable<Unit>
    fun saveNewslettersLink(newslettersLink: NewslettersLink): Flowable<NewslettersLink>
    fun saveNewslettersLinks(newslettersLink: List<NewslettersLink>): Flowable<List<NewslettersLink>>
    fun getNewslettersLinks(): Flowable<List<NewslettersLink>>
}
