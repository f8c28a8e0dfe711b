/*
 * Implements NewsletterModule over NewsletterApi with one pipeline per call: errors go through
 * NetworkErrorUtils.rxParseError, the response's data is unwrapped, and then the shared converter
 * maps beans to Newsletter models.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.network.api.NewsletterApi
import com.dalrarel.network.bean.newsletter.NewsletterBean
import com.dalrarel.network.converters.newsletter.NewsletterBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

class  NewsletterModuleImpl(private val api: NewsletterApi) : BaseRxModule<NewsletterApi, NewsletterBean, Newsletter>(), NewsletterModule {

    private val converter = NewsletterBeanConverterImpl()

    override fun getApi() = api
    override fun getConverter() = converter

    /**
     * limit and offset reach the API unchanged; no paging arithmetic happens here.
     */
    override fun getNewsletters(limit: Int, offset: Int): Flowable<List<Newsletter>> = api.getNewsletters(limit, offset)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { t -> t.data }
            .compose(converter.listOUTtoIN())

    /**
     * Uses singleOUTtoIN instead of listOUTtoIN because this response carries one newsletter
     * rather than a list.
     */
    override fun getNewsletterDetail(newsletterId: Long): Flowable<Newsletter> = api.getNewsletterDetail(newsletterId)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { t -> t.data }
            .compose(converter.singleOUTtoIN())
}
