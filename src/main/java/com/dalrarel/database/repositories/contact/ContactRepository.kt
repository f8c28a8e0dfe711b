/*
 * Declares contact persistence operations, each returning a Flowable that emits the stored,
 * fetched or updated Contact data, or Unit after clearing.
 */
package com.dalrarel.database.repositories.contact

import com.dalrarel.models.contact.Contact
import io.reactivex.Flowable

interface ContactRepository {
    fun saveContact(contact: Contact): Flowable<Contact>
    fun saveContacts(contacts: List<Contact>): Flowable<List<Contact>>
    fun getContactById(id: Long): Flowable<Contact>
    fun getContacts(): Flowable<List<Contact>>
    fun updateContact(contact: Contact): Flowable<Contact>
    fun deleteAll(): Flowable<Unit>
}
