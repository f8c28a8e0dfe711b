/*
 * Maps a newsletter's own values between the Newsletter domain type and the NewsletterDb row, with
 * no attached links or photos.
 */
package com.dalrarel.database.converters.newsletter

import com.dalrarel.database.tables.newsletters.NewsletterDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.models.newsletter.NewsletterModel

class NewsletterDBConverterImpl : BaseConverter<Newsletter, NewsletterDb>(),
    NewsletterDBConverter {

    override fun processConvertInToOut(inObject: Newsletter): NewsletterDb = NewsletterDb(
        inObject.id,
        inObject.adminId,
        inObject.schoolId,
        inObject.title,
        inObject.text,
        inObject.attachment,
        inObject.createdAt,
        inObject.updatedAt
    )

    /**
     * The two trailing lists are always empty because the row carries no children;
     * NewsletterRelationDBConverterImpl fills them from a relation's link and photo rows instead.
     */
    override fun processConvertOutToIn(outObject: NewsletterDb): Newsletter = NewsletterModel(
        outObject.id,
        outObject.adminId,
        outObject.schoolId,
        outObject.title,
        outObject.text,
        outObject.attachment,
        outObject.createdAt,
        outObject.updatedAt,
        listOf(),
        listOf()
    )
}
