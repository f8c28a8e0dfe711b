/*
 * Maps one newsletter link both ways between the NewslettersLink domain type and its
 * NewslettersLinkDb row, keeping newsletterId, and NewsletterRelationDBConverterImpl uses it for a
 * relation's link list.
 */
package com.dalrarel.database.converters.newsletter

import com.dalrarel.database.tables.newsletters.NewslettersLinkDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.newsletter.NewslettersLink
import com.dalrarel.models.newsletter.NewslettersLinkModel

class NewslettersLinkDBConverterImpl : BaseConverter<NewslettersLink, NewslettersLinkDb>(),
    NewslettersLinkDBConverter {

    override fun processConvertInToOut(inObject: NewslettersLink): NewslettersLinkDb =
        NewslettersLinkDb(
            inObject.id,
            inObject.newsletterId,
            inObject.link,
            inObject.createdAt,
            inObject.updatedAt
        )

    /**
     * The model takes the same five values in the same order, so a round trip changes nothing.
     */
    override fun processConvertOutToIn(outObject: NewslettersLinkDb): NewslettersLink =
        NewslettersLinkModel(
            outObject.id,
            outObject.newsletterId,
            outObject.link,
            outObject.createdAt,
            outObject.updatedAt
        )
}
