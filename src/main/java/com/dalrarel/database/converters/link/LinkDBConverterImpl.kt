/*
 * Maps links both ways between the domain Link type and the LinkDb row, passing the same nine
 * values in the same order.
 */
package com.dalrarel.database.converters.link

import com.dalrarel.database.tables.link.LinkDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.link.Link
import com.dalrarel.models.link.LinkModel

class LinkDBConverterImpl : BaseConverter<Link, LinkDb>(),
    LinkDBConverter {

    override fun processConvertInToOut(inObject: Link): LinkDb = LinkDb(
        inObject.id,
        inObject.adminId,
        inObject.schoolId,
        inObject.title,
        inObject.link,
        inObject.numberVisitors,
        inObject.createdAt,
        inObject.updatedAt,
        inObject.position
    )

    /**
     * Reading back builds a LinkModel from the same nine values, so position and numberVisitors
     * come back unchanged.
     */
    override fun processConvertOutToIn(outObject: LinkDb): Link = LinkModel(
        outObject.id,
        outObject.adminId,
        outObject.schoolId,
        outObject.title,
        outObject.link,
        outObject.numberVisitors,
        outObject.createdAt,
        outObject.updatedAt,
        outObject.position
    )
}
