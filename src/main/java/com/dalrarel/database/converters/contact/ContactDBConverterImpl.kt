/*
 * Maps contacts both ways between the domain Contact type and the ContactDb row, passing the same
 * ten values positionally in both directions.
 */
package com.dalrarel.database.converters.contact

import com.dalrarel.database.tables.contact.ContactDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.contact.Contact
import com.dalrarel.models.contact.ContactModel

class ContactDBConverterImpl : BaseConverter<Contact, ContactDb>(),
    ContactDBConverter {

    /**
     * Here schoolId sits after title and before schoolAdminId, not after adminId as in the other
     * converters; the order must follow the ContactDb constructor, and the reverse mapping below
     * must keep the same order.
     */
    override fun processConvertInToOut(inObject: Contact): ContactDb = ContactDb(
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

    override fun processConvertOutToIn(outObject: ContactDb): Contact = ContactModel(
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
