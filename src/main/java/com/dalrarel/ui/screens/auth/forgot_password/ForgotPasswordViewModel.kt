package com.dalrarel.ui.screens.auth.forgot_password

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.cleveroad.bootstrap.kotlin_validators.Validator
import com.dalrarel.models.user.User
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import com.dalrarel.util.ValidatorFactory

import io.reactivex.functions.Consumer

/**
 * View model for forgot password screen
 */

class ForgotPasswordViewModel(application: Application) : BaseViewModel(application) {

    val forgotPasswordLiveData = MutableLiveData<User>()
    val isEmailValidLiveData = MutableLiveData<ValidationResponse>()
    private val emailValidator: Validator by lazy { ValidatorFactory.emailValidator(application) }
    private val userProvider: UserProviderImpl by lazy { ProviderInjector.getUserProvider() }
    private val isEmailChangedLiveData = MutableLiveData<ValidationResponse>()
    private var forgotPasswordCallback: ForgotPasswordCallback? = null

    /**
     * Observe forgot password response from [ForgotPasswordViewModel].
     */
    private val forgotSuccessConsumer = Consumer<User> { user ->
        forgotPasswordLiveData.value = user
    }

    /**
     * Forgot password operation.
     *
     * @param email forgot password email String
     */
    fun forgotPassword(email: String) {
        // Publishing the result lets the fragment show the error dialog; an invalid email sends no
        // request.
        if (validateEmail(email)) {
            // Loading starts before the request; it completes through forgotSuccessConsumer or the
            // base class onErrorConsumer.
            isLoadingLiveData.value = true
            forgot(ForgotPasswordWrapper(email))
            forgotPasswordCallback?.onBackToSignInFragment()
        }
    }

    /**
     * Validate forgot password email.
     *
     * @param email registered email
     */
    fun validateEmailChanged(email: String) : Boolean {
        // Kept apart from isEmailValidLiveData so per-keystroke checks never trigger the error
        // dialog observed there.
        isEmailChangedLiveData.value = emailValidator.validate(email)
        // A missing response counts as invalid.
        return isEmailChangedLiveData.value?.isValid ?: false
    }

    /**
     * Sends forgot password request for the given email.
     *
     * @param forgotPasswordWrapper registration email
     */
    private fun forgot(forgotPasswordWrapper: ForgotPasswordWrapper) {
        // The request runs on the io scheduler and results arrive on the main thread, where
        // LiveData values may be set.
        userProvider.forgotPassword(forgotPasswordWrapper.email)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(forgotSuccessConsumer, onErrorConsumer)
    }

    /**
     * Validate registered email.
     *
     * @param email registration email string
     */
    private fun validateEmail(email: String) : Boolean {
        isEmailValidLiveData.value = emailValidator.validate(email)
        return isEmailValidLiveData.value?.isValid ?: false
    }
}
