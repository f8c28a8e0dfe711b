/*
 * Sends the Firebase token, device flag and chosen locale to the user provider. Each request's
 * subscription is kept in a CompositeDisposable, which is disposed when the view model is cleared.
 */
package com.dalrarel.ui.screens.main.more.settings.change_language

import android.app.Application
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * ViewModel for Change Language Setting Fragment
 */
class ChangeLanguageSettingsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built on the first sendDeviceFlag call.
     */
    private val userProvider: UserProviderImpl by lazy { ProviderInjector.getUserProvider() }
    private val compositeDisposable = CompositeDisposable()

    /**
     * The success result is ignored, and errors go to onErrorConsumer.
     */
    fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String) {
        compositeDisposable.add(
                userProvider.sendDeviceFlag(firebaseToken, deviceFlag, locale)
                        .compose(RxUtils.ioToMainTransformer())
                        .subscribe({
                        }, onErrorConsumer::accept)
        )
    }

    override fun onCleared() {
        // Disposing cancels any request still in flight, so no result arrives after clearing.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
