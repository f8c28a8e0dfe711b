/*
 * Backs the More screen's logout: logout() sets the loading flag, runs the user provider's logout
 * through RxUtils.ioToMainTransformer and posts the result to logoutLiveData, which MoreFragment
 * observes. Errors go to onErrorConsumer instead.
 */
package com.dalrarel.ui.screens.main.more

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.dalrarel.models.user.User
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils

import io.reactivex.functions.Consumer

class MoreViewModel(application: Application) : BaseViewModel(application) {
    val logoutLiveData = MutableLiveData<Unit>()
    val userProfileLiveData = MutableLiveData<User>()

    /**
     * Fetched from ProviderInjector on first use, so only when logout is first called.
     */
    private val userProvider: UserProviderImpl by lazy { ProviderInjector.getUserProvider() }

    private val logoutSuccessConsumer = Consumer<Unit> {
        // Emitting Unit is the signal the fragment's observer turns into onLogout.
        logoutLiveData.value = it
    }

    fun logout() {
        isLoadingLiveData.value = true
        userProvider.logout()
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(logoutSuccessConsumer, onErrorConsumer)
    }
}
