/*
 * Contract for paged newsletter lists and for loading one newsletter by id.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.newsletter.Newsletter
import io.reactivex.Flowable

interface NewsletterModule {
    fun getNewsletters(limit: Int, offset: Int): Flowable<List<Newsletter>>
    fun getNewsletterDetail(newsletterId: Long): Flowable<Newsletter>
}
