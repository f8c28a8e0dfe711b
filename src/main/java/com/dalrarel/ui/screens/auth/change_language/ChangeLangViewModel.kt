/*
 * Sends the push token, device flag and locale to the user provider, composed with
 * RxUtils.ioToMainTransformer. Each subscription is kept in one CompositeDisposable that is
 * disposed in onCleared, and errors go to the base onErrorConsumer.
 */
package com.dalrarel.ui.screens.auth.change_language

import android.app.Application
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ChangeLangViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The provider is resolved on the first sendDeviceFlag call.
     */
    private val userProvider: UserProviderImpl by lazy {
        ProviderInjector.getUserProvider()
    }

    private val compositeDisposable = CompositeDisposable()

    fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String) {
        compositeDisposable.add(
            userProvider.sendDeviceFlag(firebaseToken, deviceFlag, locale)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(
                    Consumer {
                        //success
                    }, onErrorConsumer
                )
        )
    }

    override fun onCleared() {
        // This disposes any request still in flight, so its result is never delivered after
        // clearing.
        compositeDisposable.dispose()
        super.onCleared()
    }

}
