/*
 * Validates a password-change form and, if it passes, sends the current and new password to the
 * user provider, publishing results through LiveData. restorePassword runs validateAllPassword,
 * which writes each check's response into a private LiveData. showMessageError reads those fields
 * back, so it must run after both checks. On success, restore shows a dialog, runs the request
 * through RxUtils.ioToMainTransformer, hides the dialog on any emission or error, and posts the
 * returned User to restorePasswordLiveData.
 */
package com.dalrarel.ui.screens.auth.restore_password

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.dalrarel.R
import com.dalrarel.SApp
import com.dalrarel.getStringApp
import com.dalrarel.models.user.User
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.LangUtil
import com.dalrarel.util.RxUtils
import com.dalrarel.util.ValidatorFactory
import io.reactivex.functions.Consumer

class RestorePasswordViewModel(application: Application): BaseViewModel(application) {

    private val userProvider by lazy { ProviderInjector.getUserProvider() }
    private val passwordValidator by lazy { ValidatorFactory.passwordValidator(application) }
    private val matchPasswordValidator by lazy { ValidatorFactory.matchPasswordValidator(application) }

    val validatePasswordLiveData = MutableLiveData<ValidationResponse>()
    val restorePasswordLiveData = MutableLiveData<User>()

    private val isOldPasswordValidLiveData = MutableLiveData<ValidationResponse>()
    private val isConfirmValidLiveData = MutableLiveData<ValidationResponse>()
    private val isOldPasswordChangedLiveData = MutableLiveData<ValidationResponse>()
    private val isNewPasswordChangedLiveData = MutableLiveData<ValidationResponse>()
    private val isNewPasswordConfirmChangedLiveData = MutableLiveData<ValidationResponse>()

    /**
     * Receives the User emitted by the provider call in restore and passes it to
     * restorePasswordLiveData observers.
     */
    private val restorePasswordSuccessConsumer = Consumer<User> {
        restorePasswordLiveData.value = it
    }

    /**
     * Only valid input reaches the provider. On failure, validateAllPassword has already published
     * the combined error, and no loading state is set.
     */
    fun restorePassword(oldPassword: String, newPassword: String, confirmNewPassword: String) {
        if (validateAllPassword(oldPassword, newPassword, confirmNewPassword)) {
            isLoadingLiveData.value = true
            restore(RestorePasswordWrapper(oldPassword, newPassword))
        }
    }

    fun validateOldPasswordChanged(oldPassword: String) = validatePassword(isOldPasswordChangedLiveData, oldPassword)

    fun validateNewPasswordChanged(newPassword: String) = validatePassword(isNewPasswordChangedLiveData, newPassword)

    fun validateNewPasswordConfirmChanged(newPasswordConfirm: String) =
        validatePassword(isNewPasswordConfirmChangedLiveData, newPasswordConfirm)

    /**
     * Stores the validator's response in the given LiveData, so observers see it, then reads it
     * back; a null value counts as invalid.
     */
    private fun validatePassword(liveData: MutableLiveData<ValidationResponse>, password: String): Boolean {
        liveData.value = passwordValidator.validate(password)
        return liveData.value?.isValid ?: false
    }

    private fun validateAllPassword(oldPassword: String, newPassword: String, confirmNewPassword: String): Boolean {
        // non-short-circuit so both checks update their live data
        val isValid = (validateOldPassword(oldPassword) and validateConfirmPasswords(newPassword, confirmNewPassword))
        if (!isValid) {
            showMessageError()
        }
        return isValid
    }

    /**
     * Builds one multi-line message with a section for each failed check. For example, if only the
     * confirm check failed, the message is the confirm subtitle, a newline and the match error
     * text. A check whose LiveData is still null is skipped.
     */
    private fun showMessageError() {
        LangUtil.onAttachLang(SApp.instance)
        val errorPassword = StringBuilder()
        val confirm = getStringApp(R.string.error_password_confirm_match)
        val old = isOldPasswordValidLiveData.value
        if (old != null && !old.isValid) {
            errorPassword.append(getStringApp(R.string.error_subtitle_old_password))
            errorPassword.append("\n" + old.errorMessage + "  \n\n")
        }
        val confirmData = isConfirmValidLiveData.value
        if (confirmData != null && !confirmData.isValid) {
            errorPassword.append(getStringApp(R.string.error_subtitle_confirm_password))
            errorPassword.append("\n" + confirm)
        }
        // Always published as invalid, since this runs only after a failed validation.
        validatePasswordLiveData.value = object : ValidationResponse {
            override var isValid = false

            override val errorMessage = errorPassword.toString()
        }
    }

    private fun validateOldPassword(oldPassword: String): Boolean {
        return validatePassword(isOldPasswordValidLiveData, oldPassword)
    }

    private fun validateConfirm(liveData: MutableLiveData<ValidationResponse>, newPassword: String,
                                newPasswordConfirm: String): Boolean {
        // Compares the new password with its confirmation; this match result alone decides the
        // check.
        liveData.value = matchPasswordValidator.validate(newPassword, newPasswordConfirm)
        return liveData.value?.isValid ?: false
    }

    private fun validateConfirmPasswords(newPassword: String, newPasswordConfirm: String): Boolean {
        return validateConfirm(isConfirmValidLiveData, newPassword, newPasswordConfirm)
    }

    /**
     * dialogLiveData is raised before subscribing and cleared in doOnEach, which fires for both
     * success and error, so the dialog closes either way. Errors go to onErrorConsumer.
     */
    private fun restore(restorePasswordWrapper: RestorePasswordWrapper) {
        dialogLiveData.value = true
        userProvider.restorePassword(restorePasswordWrapper.password, restorePasswordWrapper.newPassword)
                .compose(RxUtils.ioToMainTransformer())
                .doOnEach {
                    dialogLiveData.value = false
                }
                .subscribe(restorePasswordSuccessConsumer, onErrorConsumer)
    }

}
