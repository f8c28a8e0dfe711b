/*
 * Decides where the splash goes. A user already in memory leads to MAIN with any push event
 * fields. Otherwise the session is rebuilt from stored preferences and the locally loaded user,
 * and when nothing is stored the result is AUTH. The decision is delayed, then written to
 * splashLiveData, which SplashActivity observes; any error also yields AUTH.
 */
package com.dalrarel.ui.screens.splash

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.dalrarel.General
import com.dalrarel.Preferences
import com.dalrarel.SApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SplashViewModel(application: Application) : BaseViewModel(application) {

    val splashLiveData: MutableLiveData<ActionHelper> = MutableLiveData()

    private val userProvider: UserProviderImpl by lazy { ProviderInjector.getUserProvider() }


    /**
     * Maybe.fromCallable completes empty when the callable returns null, which is how a missing
     * in-memory user reaches switchIfEmpty.
     */
    fun checkCurrentSession(eventName: String? = null, deletedEventId: String? = null) {
        Maybe
                .fromCallable({ SApp.instance.getCurrentUser() }).toFlowable()
                .flatMap({
                    // Push fields are forwarded only on this branch; the restored-session branch
                    // below emits MAIN without them.
                    if (eventName == null) {
                        Flowable.just(ActionHelper(ScreenType.MAIN))
                    } else {
                        Flowable.just(ActionHelper(ScreenType.MAIN, eventName, deletedEventId))
                    }
                })
                // no user in memory: restore the session from the stored user id and tokens
                .switchIfEmpty(
                        Flowable.fromCallable({ PreferencesProvider })
                                .map({ it.userId })
                                .filter({ it != Preferences.DEFAULT_LONG_VALUE })
                                .flatMap { userProvider.loadLocal(it) }
                                .map({
                                    // Copies the stored user and tokens into the shared session
                                    // object before it is installed as the current session.
                                    SUserSession.apply {
                                        user = it
                                        token = PreferencesProvider.token
                                        tokenExpA = PreferencesProvider.tokenExpA
                                        refreshToken = PreferencesProvider.refreshToken
                                        refreshTokenExpAt = PreferencesProvider.refreshTokenExpAt
                                    }
                                }).map {
                            SApp.instance.setCurrentSession(it)
                            ActionHelper(ScreenType.MAIN)
                        }.defaultIfEmpty(ActionHelper(ScreenType.AUTH))
                )
                .delay(General.SPLASH_SHOW_TIME, TimeUnit.SECONDS)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(onCheckSuccessConsumer, onCheckErrorConsumer)
    }

    private val onCheckSuccessConsumer = Consumer<ActionHelper> {
        splashLiveData.value = it
    }

    /**
     * Any failure in the chain, such as a failing local user load, falls back to the auth screen.
     */
    private val onCheckErrorConsumer = Consumer<Throwable> {
        splashLiveData.value = ActionHelper(ScreenType.AUTH)
    }

}
