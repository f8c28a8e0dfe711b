/*
 * Implements the contact repository as a singleton that converts Contact models to ContactDb rows
 * and back around each DAO call. Writes wrap their input in Flowable.just, so the DAO call runs
 * only when the stream is subscribed, and then re-emit the caller's own objects rather than the
 * stored rows. Reads turn the DAO results into Flowables and convert rows to models.
 */
package com.dalrarel.database.repositories.contact

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.contact.ContactDBConverterImpl
import com.dalrarel.database.dao.contact.ContactDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.contact.ContactDb
import com.dalrarel.models.contact.Contact
import io.reactivex.Flowable

object ContactRepositoryImpl : BaseRepository<Contact, ContactDb, Long>(), ContactRepository {

    /**
     * Read once, when the object is first accessed, so DatabaseCreator.database must already be
     * set up by then.
     */
    override val dao: ContactDao = DatabaseCreator.database.contactDao()
    override val converter: ContactDBConverterImpl by lazy { ContactDBConverterImpl() }

    override fun saveContact(contact: Contact) = Flowable.just(contact)
            .map { dao.insert(converter.convertInToOut(it)) }
            .map { contact }

    override fun saveContacts(contacts: List<Contact>) = Flowable.just(contacts)
            .map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }
            .map { contacts }

    override fun getContactById(id: Long) = dao.getById(id)
            .toFlowable()
            .compose(converter.singleINtoOUT())

    override fun getContacts() = dao.getContacts()
            .toFlowable()
            .compose(converter.listINtoOUT())

    override fun updateContact(contact: Contact) = Flowable.just(contact)
            .map { dao.update(converter.convertInToOut(it)) }
            .map { contact }

    override fun deleteAll() = Flowable.just(Unit)
            .map { dao.deleteAll() }

}
