/*
 * Copies newsletter link entries between NewslettersLinkBean and NewslettersLink, one direction
 * per BaseConverter override. NewsletterBeanConverterImpl uses it for each newsletter's links, and
 * each method passes five values positionally.
 */
package com.dalrarel.network.converters.newsletter

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.newsletter.NewslettersLink
import com.dalrarel.models.newsletter.NewslettersLinkModel
import com.dalrarel.network.bean.newsletter.NewslettersLinkBean

class NewslettersLinkBeanConverterImpl : BaseConverter<NewslettersLinkBean, NewslettersLink>(),
    NewslettersLinkBeanConverter {
    /**
     * NewslettersLinkModel must be a subtype of NewslettersLink for this override to compile.
     * newsletterId is copied unchanged, so each entry keeps its parent's id.
     */
    override fun processConvertInToOut(inObject: NewslettersLinkBean): NewslettersLinkModel {
        return NewslettersLinkModel(
            inObject.id,
            inObject.newsletterId,
            inObject.link,
            inObject.createdAt,
            inObject.updatedAt
        )
    }

    /**
     * This mirrors the method above in the same argument order.
     */
    override fun processConvertOutToIn(outObject: NewslettersLink): NewslettersLinkBean {
        return NewslettersLinkBean(
            outObject.id,
            outObject.newsletterId,
            outObject.link,
            outObject.createdAt,
            outObject.updatedAt
        )
    }
}
