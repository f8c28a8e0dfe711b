/*
 * Converts between a Newsletter and a NewsletterRelation, which bundles the newsletter row with
 * its link and photo rows. Reading back hands each child list to the link and photo converters
 * this class owns, while writing builds only the newsletter row.
 */
package com.dalrarel.database.converters.newsletter

import com.dalrarel.database.tables.newsletters.NewsletterDb
import com.dalrarel.database.tables.newsletters.NewsletterRelation
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.models.newsletter.NewsletterModel

class NewsletterRelationDBConverterImpl : BaseConverter<Newsletter, NewsletterRelation>(),
    NewsletterRelationDBConverter {

    /**
     * One instance each, created with this converter and reused for every conversion.
     */
    private val newslettersLinkDBConverter = NewslettersLinkDBConverterImpl()
    private val newslettersPhotoDBConverter = NewslettersPhotoDBConverterImpl()

    /**
     * The relation is built from the newsletter row alone; no link or photo values from inObject
     * go into it.
     */
    override fun processConvertInToOut(inObject: Newsletter): NewsletterRelation =
        NewsletterRelation(
            NewsletterDb(
                inObject.id,
                inObject.adminId,
                inObject.schoolId,
                inObject.title,
                inObject.text,
                inObject.attachment,
                inObject.createdAt,
                inObject.updatedAt
            )
        )

    /**
     * The row is read with ?., so a relation without a newsletter yields a model whose eight
     * scalar values are all null, while its link and photo lists are still converted.
     */
    override fun processConvertOutToIn(outObject: NewsletterRelation): NewsletterModel =
        NewsletterModel(
            outObject.newsletter?.id,
            outObject.newsletter?.adminId,
            outObject.newsletter?.schoolId,
            outObject.newsletter?.title,
            outObject.newsletter?.text,
            outObject.newsletter?.attachment,
            outObject.newsletter?.createdAt,
            outObject.newsletter?.updatedAt,
            newslettersLinkDBConverter.convertListOutToIn(outObject.newslettersLink),
            newslettersPhotoDBConverter.convertListOutToIn(
                outObject.newslettersPhoto
            )
        )
}
