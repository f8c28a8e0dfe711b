/*
 * Singleton contact provider built on BaseProvider, with the contact repository, the contact
 * network module and ContactModel as its new model. Title lookups run on the network, go through
 * NetworkErrorUtils error parsing and are saved before being emitted. Opening a contact is a
 * network call only.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.contact.ContactRepositoryImpl
import com.dalrarel.models.contact.Contact
import com.dalrarel.models.contact.ContactModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.ContactModule
import com.dalrarel.network.modules.ContactModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

object ContactProviderImpl : BaseProvider<Contact, Long, ContactModule, ContactRepositoryImpl>(), ContactProvider {
    override fun initRepository(): ContactRepositoryImpl {
        return DatabaseModuleImpl.contactRepository
    }

    override fun initNetworkModule(): ContactModuleImpl {
        // Unlike the other providers here, the module is read from the contactModule property
        // rather than from a getter call.
        return SNetworkModule.contactModule
    }

    override fun initNewModel(): Contact {
        return ContactModel()
    }

    override fun getContactByTitle(contactsTitle: String): Flowable<List<Contact>> {
        return networkModule.getContactsByTitle(contactsTitle)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { list -> repository.saveContacts(list) }
    }

    override fun openContact(contactId: Long): Flowable<Unit> {
        return networkModule.openContact(contactId)
    }
}
