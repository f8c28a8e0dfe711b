/*
 * Copies contacts between the network ContactBean and the Contact type, one direction per
 * BaseConverter override. Both methods pass ten values positionally and change none of them.
 */
package com.dalrarel.network.converters.contact

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.contact.Contact
import com.dalrarel.models.contact.ContactModel
import com.dalrarel.network.bean.contact.ContactBean

class ContactBeanConverterImpl : BaseConverter<ContactBean, Contact>(), ContactBeanConverter {
    /**
     * In this type schoolId comes after title, not right after adminId as in the other converters.
     * Argument order must follow the ContactModel constructor, and ContactModel must be a subtype
     * of Contact for this override to compile.
     */
    override fun processConvertInToOut(inObject: ContactBean): ContactModel {
        return ContactModel(
            inObject.id,
            inObject.adminId,
            inObject.firstName,
            inObject.lastName,
            inObject.email,
            inObject.title,
            inObject.schoolId,
            inObject.schoolAdminId,
            inObject.createdAt,
            inObject.updatedAt
        )
    }

    /**
     * This mirrors the method above. Both firstName and lastName, and both schoolId and
     * schoolAdminId, are adjacent pairs that would swap silently if reordered, provided their
     * types match.
     */
    override fun processConvertOutToIn(outObject: Contact): ContactBean {
        return ContactBean(
            outObject.id,
            outObject.adminId,
            outObject.firstName,
            outObject.lastName,
            outObject.email,
            outObject.title,
            outObject.schoolId,
            outObject.schoolAdminId,
            outObject.createdAt,
            outObject.updatedAt
        )
    }
}
