/*
 * Declares reactive contact calls: listing titles, fetching the contacts for a title, and opening
 * one contact by id.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.contact.Contact

import io.reactivex.Flowable

interface ContactModule {

    fun getContactsByTitle(contactsTitle: String): Flowable<List<Contact>>

    fun getContactsTitles(): Flowable<List<String>>

    fun openContact(contactId: Long): Flowable<Unit>

}
