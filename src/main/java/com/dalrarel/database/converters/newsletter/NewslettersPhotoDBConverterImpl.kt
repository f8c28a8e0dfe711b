/*
 * Maps one newsletter photo both ways between the NewslettersPhoto domain type and its
 * NewslettersPhotoDb row, keeping newsletterId, and NewsletterRelationDBConverterImpl uses it for
 * a relation's photo list.
 */
package com.dalrarel.database.converters.newsletter

import com.dalrarel.database.tables.newsletters.NewslettersPhotoDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.newsletter.NewslettersPhoto
import com.dalrarel.models.newsletter.NewslettersPhotoModel

class NewslettersPhotoDBConverterImpl : BaseConverter<NewslettersPhoto, NewslettersPhotoDb>(),
    NewslettersPhotoDBConverter {

    override fun processConvertInToOut(inObject: NewslettersPhoto): NewslettersPhotoDb =
        NewslettersPhotoDb(
            inObject.id,
            inObject.newsletterId,
            inObject.photo,
            inObject.createdAt,
            inObject.updatedAt
        )

    /**
     * The model takes the same five values, photo included, in the same order, so a round trip
     * changes nothing.
     */
    override fun processConvertOutToIn(outObject: NewslettersPhotoDb): NewslettersPhoto =
        NewslettersPhotoModel(
            outObject.id,
            outObject.newsletterId,
            outObject.photo,
            outObject.createdAt,
            outObject.updatedAt
        )
}
