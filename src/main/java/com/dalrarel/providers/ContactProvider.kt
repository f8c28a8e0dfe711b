/*
 * Contract over Provider<Contact, Long> for looking up contacts by title and opening a contact by
 * id.
 */
package com.dalrarel.providers

import com.dalrarel.models.contact.Contact
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface ContactProvider : Provider<Contact, Long>{
    fun getContactByTitle(contactsTitle: String): Flowable<List<Contact>>
    fun openContact(contactId: Long): Flowable<Unit>
}
