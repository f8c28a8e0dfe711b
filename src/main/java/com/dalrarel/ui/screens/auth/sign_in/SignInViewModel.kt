/*
 * Drives the sign-in screen: it checks the email and password, reports failures through LiveData,
 * then logs in and registers the push token. signIn runs both validators, which store their
 * results in isEmailValidLiveData and isPasswordValidLiveData. If either check fails,
 * showMessageError builds one combined message from those two stored values, so it must run after
 * validation. Otherwise login disables the buttons, shows a dialog and calls the user provider. It
 * then posts the user and sends the Firebase token with the device flag and app language. Failures
 * from both calls go to onErrorConsumer from BaseViewModel.
 */
package com.dalrarel.ui.screens.auth.sign_in

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.cleveroad.bootstrap.kotlin_validators.Validator
import com.dalrarel.FireBase
import com.google.firebase.iid.FirebaseInstanceId
import com.dalrarel.R
import com.dalrarel.getStringApp
import com.dalrarel.models.user.User
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import com.dalrarel.util.ValidatorFactory
import io.reactivex.Notification
import io.reactivex.functions.Consumer

class SignInViewModel(application: Application) : BaseViewModel(application) {

    private val emailValidator: Validator by lazy { ValidatorFactory.emailValidator(application) }

    private val passwordValidator: Validator by lazy { ValidatorFactory.passwordValidator(application) }

    private val userProvider: UserProviderImpl by lazy { ProviderInjector.getUserProvider() }

    val signInLiveData: MutableLiveData<User> = MutableLiveData()

    val isEmailValidLiveData: MutableLiveData<ValidationResponse> = MutableLiveData()

    val isPasswordValidLiveData: MutableLiveData<ValidationResponse> = MutableLiveData()

    val validateEmailAndPasswordLiveData: MutableLiveData<ValidationResponse> = MutableLiveData()

    private val isEmailChangedLiveData: MutableLiveData<ValidationResponse> = MutableLiveData()

    private val isPasswordChangedLiveData: MutableLiveData<ValidationResponse> = MutableLiveData()

    /**
     * The token send is skipped when FirebaseInstanceId has no token yet, so the device flag goes
     * out only if a token exists at login time.
     */
    private val loginSuccessConsumer: Consumer<User> = Consumer {
        signInLiveData.value = it

        //after success login, send firebase token and device flag
        FirebaseInstanceId.getInstance().token?.let { sendDeviceFlag(it, FireBase.DEVICE_FLAG, PreferencesProvider.appLang) }
    }

    fun signIn(email: String, password: String) {

        if (validateEmailAndPassword(email, password)) {
            isLoadingLiveData.value = true
            login(SignInWrapper(email, password))
        }
    }

    /**
     * Writes to a separate LiveData, so isEmailValidLiveData, which showMessageError reads, holds
     * only the result of the submit-time check.
     */
    fun validateEmailChanged(email: String): Boolean = validateEmail(isEmailChangedLiveData, email)

    fun validatePasswordChanged(password: String): Boolean = validatePassword(isPasswordChangedLiveData, password)

    private fun validateEmail(liveData: MutableLiveData<ValidationResponse>, email: String): Boolean {
        liveData.value = emailValidator.validate(email)
        // Reads back the stored response, and a null response counts as invalid.
        return liveData.value?.isValid ?: false
    }

    private fun validatePassword(liveData: MutableLiveData<ValidationResponse>, password: String): Boolean {
        liveData.value = passwordValidator.validate(password)
        return liveData.value?.isValid ?: false
    }

    private fun validateEmail(email: String): Boolean = validateEmail(isEmailValidLiveData, email)

    private fun validatePassword(password: String): Boolean = validatePassword(isPasswordValidLiveData, password)

    private fun validateEmailAndPassword(email: String, password: String): Boolean {
        // Non-short-circuit `and` runs both validators, so both LiveData hold fresh results before
        // showMessageError reads them; with && an invalid email would leave a stale password
        // result.
        val isValid = validateEmail(email) and validatePassword(password)

        if (!isValid) {
            showMessageError()
        }

        return isValid
    }

    private fun showMessageError() {
        val message = StringBuilder()

        // validate Email
        isEmailValidLiveData.value?.let {
            if (!it.isValid) {
                message.append(getStringApp(R.string.error_subtitle_email))
                // The trailing blank lines separate the email section from the password section;
                // with both invalid the message reads email subtitle, email error, gap, password
                // subtitle, password error.
                message.append("\n" + it.errorMessage + "  \n\n")
            }
        }

        // validate password
        isPasswordValidLiveData.value?.let {
            if (!it.isValid) {
                message.append(getStringApp(R.string.error_subtitle_password))
                message.append("\n" + it.errorMessage)
            }
        }

        // Always posted as invalid, since this is reached only after a failed check.
        validateEmailAndPasswordLiveData.value = object : ValidationResponse {
            override val isValid: Boolean = false

            override val errorMessage: String = message.toString()
        }
    }

    private fun login(signInWrapper: SignInWrapper) {
        buttonsClickableLiveData.value = false
        dialogLiveData.value = true

        userProvider.login(email = signInWrapper.email, password = signInWrapper.password)
                .compose(RxUtils.ioToMainTransformer())
                .doOnEach {
                    dialogLiveData.value = false
                    buttonsClickableLiveData.value = true
                }
                .subscribe(loginSuccessConsumer, onErrorConsumer)
    }

    private fun sendDeviceFlag(firebaseToken: String, deviceFlag: Int, locale: String) {

        // The result of this call is discarded; only a failure is handled, through
        // onErrorConsumer.
        userProvider.sendDeviceFlag(firebaseToken, deviceFlag, locale)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(Consumer { }, onErrorConsumer)
    }
}
