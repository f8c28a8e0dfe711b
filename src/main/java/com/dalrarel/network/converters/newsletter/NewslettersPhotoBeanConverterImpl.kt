/*
 * Copies newsletter photo entries between NewslettersPhotoBean and NewslettersPhoto, one direction
 * per BaseConverter override. NewsletterBeanConverterImpl uses it for each newsletter's photos,
 * and each method passes five values positionally.
 */
package com.dalrarel.network.converters.newsletter

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.newsletter.NewslettersPhoto
import com.dalrarel.models.newsletter.NewslettersPhotoModel
import com.dalrarel.network.bean.newsletter.NewslettersPhotoBean

class NewslettersPhotoBeanConverterImpl : BaseConverter<NewslettersPhotoBean, NewslettersPhoto>(),
    NewslettersPhotoBeanConverter {
    /**
     * NewslettersPhotoModel must be a subtype of NewslettersPhoto for this override to compile.
     * The photo value and newsletterId are copied as they are.
     */
    override fun processConvertInToOut(inObject: NewslettersPhotoBean): NewslettersPhotoModel {
        return NewslettersPhotoModel(
            inObject.id,
            inObject.newsletterId,
            inObject.photo,
            inObject.createdAt,
            inObject.updatedAt
        )
    }

    /**
     * This mirrors the method above. Keep the order identical so that createdAt and updatedAt are
     * not swapped.
     */
    override fun processConvertOutToIn(outObject: NewslettersPhoto): NewslettersPhotoBean {
        return NewslettersPhotoBean(
            outObject.id,
            outObject.newsletterId,
            outObject.photo,
            outObject.createdAt,
            outObject.updatedAt
        )
    }
}
