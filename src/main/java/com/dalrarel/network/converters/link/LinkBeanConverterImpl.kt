/*
 * Copies links between the network LinkBean and the Link type, one direction per BaseConverter
 * override. Each method passes eight values positionally, numberVisitors included, with no
 * conversion.
 */
package com.dalrarel.network.converters.link

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.link.Link
import com.dalrarel.models.link.LinkModel
import com.dalrarel.network.bean.link.LinkBean

class LinkBeanConverterImpl : BaseConverter<LinkBean, Link>(), LinkBeanConverter {
    /**
     * LinkModel must be a subtype of Link for this override to compile. The title and link
     * arguments are adjacent, so their order must match the constructor.
     */
    override fun processConvertInToOut(inObject: LinkBean): LinkModel {
        return LinkModel(
            inObject.id,
            inObject.adminId,
            inObject.schoolId,
            inObject.title,
            inObject.link,
            inObject.numberVisitors,
            inObject.createdAt,
            inObject.updatedAt
        )
    }

    /**
     * This mirrors the method above. Keep the order identical so that a round trip preserves every
     * field.
     */
    override fun processConvertOutToIn(outObject: Link): LinkBean {
        return LinkBean(
            outObject.id,
            outObject.adminId,
            outObject.schoolId,
            outObject.title,
            outObject.link,
            outObject.numberVisitors,
            outObject.createdAt,
            outObject.updatedAt
        )
    }
}
