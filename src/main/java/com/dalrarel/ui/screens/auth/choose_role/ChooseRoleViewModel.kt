/*
 * Drives guest sign-in once a school and role are chosen. proceedUserData looks up a stored guest
 * access record for that pair. If none is found, it saves a new one with a random UUID token.
 * Either way, it then requests guest auth with that token. A successful auth sends the Firebase
 * token as a device flag, and only that step's success posts true to readyToGo. Every subscription
 * goes into one CompositeDisposable, which onCleared disposes.
 */
package com.dalrarel.ui.screens.auth.choose_role

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.dalrarel.FireBase
import com.google.firebase.iid.FirebaseInstanceId
import com.dalrarel.database.tables.guest.GuestAccessInfoDb
import com.dalrarel.models.user.User
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.UUID

class ChooseRoleViewModel(application: Application) : BaseViewModel(application) {
    val readyToGo = MutableLiveData<Boolean>()
    private val userProvider by lazy { ProviderInjector.getUserProvider() }
    private val linkProvider by lazy { ProviderInjector.getLinkProvider() }
    private val compositeDisposable = CompositeDisposable()
    /**
     * Both stay -1 until proceedUserData sets them; createNewAccessInfo reads these fields rather
     * than parameters, so it must run after that call.
     */
    private var role = -1
    private var schoolId = -1L

    fun proceedUserData(schoolId: Long, role: Int) {
        this.schoolId = schoolId
        this.role = role
        compositeDisposable.add(
                userProvider
                        .getSavedAccessInfo(schoolId, role)
                        .compose(RxUtils.ioToMainTransformer())
                        .subscribe(getSavedAccessInfoSuccessConsumer,
                                getSavedAccessInfoEmptyResultConsumer))
    }

    private fun requestGuestAuth(guestToken: String, schoolId: Long, role: Int) {

        // Runs only when the token differs from the last one used: it records the token,
        // increments signUpCounter and deletes all stored links. The deletion is subscribed
        // independently, so it is not ordered before the auth request below.
        if (PreferencesProvider.lastGuestToken != guestToken) {
            PreferencesProvider.apply {
                lastGuestToken = guestToken
                signUpCounter += 1
            }
            compositeDisposable.add(linkProvider
                    .deleteAllLinks()
                    .compose(RxUtils.ioToMainTransformer())
                    .subscribe(Consumer {}, onErrorConsumer))
        }
        compositeDisposable.add(
                userProvider
                        .guestAuth(guestToken, schoolId, role)
                        .doOnRequest { buttonsClickableLiveData.postValue(false) }
                        .doOnEach { buttonsClickableLiveData.postValue(true) }
                        .compose(RxUtils.ioToMainTransformer())
                        .subscribe(authSuccessConsumer, onErrorConsumer)
        )
    }

    fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String) {
        compositeDisposable.add(
                userProvider
                        .sendDeviceFlag(firebaseToken, deviceFlag, locale)
                        .compose(RxUtils.ioToMainTransformer())
                        .subscribe(sendDeviceFlagSuccessConsumer, onErrorConsumer)
        )
    }

    private val authSuccessConsumer = Consumer<User> {
        // With no Firebase token, nothing is sent and readyToGo is never posted.
        FirebaseInstanceId.getInstance().token?.let { sendDeviceFlag(it, FireBase.DEVICE_FLAG, PreferencesProvider.appLang) }
    }

    private fun createNewAccessInfo() {
        // The new record pairs a fresh UUID string, used as the guest token, with the current
        // schoolId and role.
        val guestAccessInfoDb = GuestAccessInfoDb(UUID.randomUUID().toString(), schoolId, role)
        compositeDisposable.add(
                userProvider.saveGuestAccessInfo(guestAccessInfoDb)
                        .compose(RxUtils.ioToMainTransformer())
                        .subscribe(saveAccessInfoSuccessConsumer, onErrorConsumer))
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }


    private val getSavedAccessInfoSuccessConsumer = Consumer<GuestAccessInfoDb> {
        if (it == null) {
            createNewAccessInfo()
        } else {
            requestGuestAuth(it.guestToken, it.schoolId, it.role)
        }
    }

    /**
     * Any error from the lookup leads to creating a new record instead of reaching
     * onErrorConsumer.
     */
    private val getSavedAccessInfoEmptyResultConsumer = Consumer<Throwable> {
        createNewAccessInfo()
    }

    private val saveAccessInfoSuccessConsumer = Consumer<GuestAccessInfoDb> {
        requestGuestAuth(it.guestToken, it.schoolId, it.role)
    }

    private val sendDeviceFlagSuccessConsumer = Consumer<Unit> { readyToGo.postValue(true) }


}
