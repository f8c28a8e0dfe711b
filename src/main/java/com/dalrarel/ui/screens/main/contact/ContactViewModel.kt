/*
 * Loads contact titles for ContactFragment and exposes the outcome through three LiveData fields:
 * the loading flag, the list, and whether the empty placeholder should show. The
 * RequestLoadListener callbacks post to these fields, so they can be called from any thread, and
 * failures go to the base class's onErrorConsumer.
 */
package com.dalrarel.ui.screens.main.contact

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.dalrarel.network.SNetworkModule
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils

import io.reactivex.functions.Consumer

class ContactViewModel(application: Application) : BaseViewModel(application), RequestLoadListener {

    val refreshLiveData = MutableLiveData<Boolean>()
    val loadContactLiveData = MutableLiveData<List<String>>()
    val placeholderLiveData = MutableLiveData<Boolean>()

    private val contactModule = SNetworkModule.contactModule

    override fun onShowError(throwable: Throwable) {
        onErrorConsumer.accept(throwable)
    }

    override fun onShowLoad(isLoading: Boolean) {
        refreshLiveData.postValue(isLoading)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        placeholderLiveData.postValue(isShowPlaceholder)
    }

    /**
     * Raises the loading flag, runs the request through RxUtils.ioToMainTransformer, and lowers
     * the flag on every notification from it, whether a result or an error.
     */
    fun loadContacts() {
        onShowLoad(true)
        contactModule
                .getContactsTitles()
                .compose(RxUtils.ioToMainTransformer())
                .doOnEach { onShowLoad(false) }
                .subscribe({
                    // The placeholder flag is posted, so it is delivered later, while the list is
                    // set directly. For an empty result, the fragment first hides the placeholder
                    // in its list observer and then shows it when the posted true arrives.
                    onShowPlaceholder(it.isEmpty())
                    contactSuccessConsumer.accept(it)
                }, {
                    onErrorConsumer.accept(it)
                })
    }

    /**
     * Uses setValue rather than postValue, so it must run on the main thread, unlike the posted
     * flags.
     */
    private val contactSuccessConsumer = Consumer<List<String>> {
        loadContactLiveData.value = it
    }
}
