/*
 * Converts newsletters between NewsletterBean and Newsletter, copying eight scalar fields
 * positionally. The nested links and photos lists are delegated to the two child converters' list
 * methods, so one call converts the whole tree. Each direction uses the matching direction of its
 * child converters.
 */
package com.dalrarel.network.converters.newsletter

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.models.newsletter.NewsletterModel
import com.dalrarel.network.bean.newsletter.NewsletterBean

class NewsletterBeanConverterImpl : BaseConverter<NewsletterBean, Newsletter>(),
    NewsletterBeanConverter {

    /**
     * The child converters are created lazily on first conversion, once per instance of this
     * class, and are then reused.
     */
    private val linksBeanConverter by lazy { NewslettersLinkBeanConverterImpl() }
    private val photosBeanConverter by lazy { NewslettersPhotoBeanConverterImpl() }

    /**
     * The links and photos lists are converted through the child converters' convertListInToOut.
     */
    override fun processConvertInToOut(inObject: NewsletterBean) = NewsletterModel(
        inObject.id,
        inObject.adminId,
        inObject.schoolId,
        inObject.title,
        inObject.text,
        inObject.attachment,
        inObject.createdAt,
        inObject.updatedAt,
        linksBeanConverter.convertListInToOut(inObject.links),
        photosBeanConverter.convertListInToOut(inObject.photos)
    )

    /**
     * This uses convertListOutToIn on both child converters, the reverse of the method above.
     */
    override fun processConvertOutToIn(outObject: Newsletter) = NewsletterBean(
        outObject.id,
        outObject.adminId,
        outObject.schoolId,
        outObject.title,
        outObject.text,
        outObject.attachment,
        outObject.createdAt,
        outObject.updatedAt,
        linksBeanConverter.convertListOutToIn(outObject.links),
        photosBeanConverter.convertListOutToIn(outObject.photos)
    )
}
