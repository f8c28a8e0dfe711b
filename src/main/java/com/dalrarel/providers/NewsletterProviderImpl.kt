/*
 * Singleton newsletter provider that gives BaseProvider the newsletter repository, the newsletter
 * network module and NewsletterModel. Both reads follow one path: the network call, then error
 * handling by NetworkErrorUtils.rxParseError(), then a repository save. The output of that save is
 * what callers get.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.newsletter.NewsletterRepositoryImpl
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.models.newsletter.NewsletterModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.NewsletterModule
import com.dalrarel.network.modules.NewsletterModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

object NewsletterProviderImpl : BaseProvider<Newsletter, Long, NewsletterModule, NewsletterRepositoryImpl>(), NewsletterProvider {
    override fun initRepository(): NewsletterRepositoryImpl {
        return DatabaseModuleImpl.newsletterRepository
    }

    override fun initNetworkModule(): NewsletterModuleImpl {
        return SNetworkModule.getNewsletterModule()
    }

    override fun initNewModel(): Newsletter {
        return NewsletterModel()
    }

    override fun getNewsletters(limit: Int, offset: Int): Flowable<List<Newsletter>> {
        // Each emitted page is stored whole by saveNewsletters.
        return networkModule.getNewsletters(limit, offset)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { list -> repository.saveNewsletters(list) }
    }

    override fun getNewsletterDetail(newsletterId: Long): Flowable<Newsletter> {
        // The detail read follows the list path but saves a single newsletter with saveNewsletter.
        // If the error handler emits a value, that value is saved as well.
        return networkModule.getNewsletterDetail(newsletterId)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { newsletter -> repository.saveNewsletter(newsletter) }
    }
}
