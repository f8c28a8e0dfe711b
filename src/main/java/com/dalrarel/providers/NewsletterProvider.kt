/*
 * Contract over Provider<Newsletter, Long> for a paged newsletter list and the detail of one
 * newsletter by id.
 */
package com.dalrarel.providers

import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface NewsletterProvider : Provider<Newsletter, Long> {
    fun getNewsletters(limit: Int, offset: Int): Flowable<List<Newsletter>>
    fun getNewsletterDetail(newsletterId: Long): Flowable<Newsletter>
}
