/*
 * Declares the reactive contract for saving, listing and clearing Newsletter records, with each
 * call returning a Flowable.
 */
package com.dalrarel.database.repositories.newsletter

import com.dalrarel.models.newsletter.Newsletter
import io.reactivex.Flowable

interface NewsletterRepository {

    fun deleteAll(): Flowable<Unit>
    fun saveNewsletter(newsletter: Newsletter): Flowable<Newsletter>
    fun saveNewsletters(newsletters: List<Newsletter>): Flowable<List<Newsletter>>
    fun getNewsletters(): Flowable<List<Newsletter>>
}
