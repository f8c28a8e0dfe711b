/*
 * Loads the contacts for a title and exposes them, with a loading flag, as LiveData for a screen
 * to observe; it also reports that a contact was opened. Each request sets the flag true and runs
 * the provider call through RxUtils.ioToMainTransformer(). The shared consumers then clear the
 * flag before publishing the list or passing the error to the base class handler.
 */
package com.dalrarel.ui.screens.main.contact.contacts_by_title

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.dalrarel.models.contact.Contact
import com.dalrarel.providers.ContactProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils

import io.reactivex.functions.Consumer

class ContactsByTitleViewModel(application: Application): BaseViewModel(application) {

    val contactByTitleLiveData = MutableLiveData<List<Contact>>()
    val currentProgressLiveData = MutableLiveData<Boolean>()

    /**
     * Resolved from ProviderInjector on first use, so no provider is fetched until a request is
     * made.
     */
    private val contactProvider: ContactProviderImpl by lazy {
        ProviderInjector.getContactProvider()
    }

    private val loadContactSuccessConsumer = Consumer<List<Contact>> {
        currentProgressLiveData.value = false
        contactByTitleLiveData.value = it
    }

    /**
     * Clears the flag on failure too, so the spinner does not stay on after an error.
     */
    private val onContactErrorConsumer = Consumer<Throwable> {
        currentProgressLiveData.value = false
        onErrorConsumer.accept(it)
    }

    fun getContactsListByTitle(title: String){
        currentProgressLiveData.value = true
        contactProvider.getContactByTitle(title)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(loadContactSuccessConsumer, onContactErrorConsumer)
    }

    fun sendOpenedContact(id: Long){
        contactProvider.openContact(id)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(
                        Consumer {

                        },
                        Consumer<Throwable> { onContactErrorConsumer.accept(it) }
                )
    }
}
