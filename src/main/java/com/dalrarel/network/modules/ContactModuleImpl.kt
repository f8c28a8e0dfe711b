/*
 * Fetches contact data through ContactApi as RxJava Flowables and exposes its api and converter to
 * BaseRxModule through getApi and getConverter. Each call sends errors through
 * NetworkErrorUtils.rxParseError and then reads the response's data.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.contact.Contact
import com.dalrarel.network.api.ContactApi
import com.dalrarel.network.bean.contact.ContactBean
import com.dalrarel.network.converters.contact.ContactBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

class ContactModuleImpl(private val api: ContactApi) : BaseRxModule<ContactApi, ContactBean, Contact>(), ContactModule {

    private val converter = ContactBeanConverterImpl()

    override fun getApi() = api
    override fun getConverter() = converter

    /**
     * Titles arrive as plain strings, so no converter step follows the data unwrap.
     */
    override fun getContactsTitles(): Flowable<List<String>> = api.getContactsTitles()
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { t -> t.data }

    override fun getContactsByTitle(contactsTitle: String): Flowable<List<Contact>> = api.getContactByTitle(contactsTitle)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { t -> t.data }
            .compose(converter.listOUTtoIN())

    /**
     * The response body is replaced with Unit, so subscribers see only completion or an error.
     */
    override fun openContact(contactId: Long): Flowable<Unit> = api.openContact(contactId)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { Unit }
}
