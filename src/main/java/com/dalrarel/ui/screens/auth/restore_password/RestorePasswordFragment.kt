/*
 * Runs a screen with old, new and confirm password fields that changes the password through
 * RestorePasswordViewModel. Each field's text watcher asks the view model to validate the latest
 * text. It stores the result in a flag and recomputes whether the change button is enabled.
 * Tapping the enabled button sends all three texts to the view model. Validation errors come back
 * through validatePasswordLiveData as an alert, and the result through restorePasswordLiveData. On
 * a non-null user, the host, which must implement RestorePasswordCallback, is told to go back to
 * sign-in.
 */
package com.dalrarel.ui.screens.auth.restore_password

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.dalrarel.R
import com.dalrarel.extensions.getCompatColor
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.user.User
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.util.SimpleTextWatcher
import kotlinx.android.synthetic.main.fragment_auth_change_password.*

class RestorePasswordFragment : BaseLifecycleFragment<RestorePasswordViewModel>(), View.OnClickListener {
    override val viewModelClass: Class<RestorePasswordViewModel> = RestorePasswordViewModel::class.java
    override fun getScreenTitle(): Int = R.string.toolbar_title_auth_change_password
    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left
    override val layoutId: Int
        get() = R.layout.fragment_auth_change_password
    // Uses the toolbar id from the bootstrap library's resources rather than one from the app's
    // own R.
    override fun getToolbarId(): Int = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    // Holds the host context set in onAttach and cleared in onDetach, so it is null only while the
    // fragment is detached.
    private var restorePasswordCallback: RestorePasswordCallback? = null
    // Each flag holds a field's validity as last reported by the view model. All start false, so
    // the button starts disabled until every field has been edited into a valid state.
    private var newPasswordConfirmValid = false
    private var oldPasswordValid = false

    private var newPasswordValid = false

    private val errorDialogObserver: Observer<ValidationResponse> =
        Observer { response -> showErrorDialog(response, R.string.error) }
    // The toast shows for every emission, but navigation back to sign-in happens only when the
    // emitted user is non-null.
    private val restorePasswordObserver = Observer<User> { user ->
        Toast.makeText(activity, getString(R.string.password_was_restored), Toast.LENGTH_SHORT).show()
        if (user != null) restorePasswordCallback?.onBackToSignInFragment()
    }

    // Each watcher revalidates its own field on every text change and then recomputes the button
    // state, so editing one field back into an invalid value disables the button again.
    private val changeOldPasswordTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            oldPasswordValid = viewModel.validateOldPasswordChanged(s.toString())
            comparePasswordsValidations()
        }
    }

    private val changeNewPasswordTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            newPasswordValid = viewModel.validateNewPasswordChanged(s.toString())
            comparePasswordsValidations()
        }
    }

    private val changeNewConfirmPasswordTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            newPasswordConfirmValid = viewModel.validateNewPasswordConfirmChanged(s.toString())
            comparePasswordsValidations()
        }
    }

    companion object {
        /**
         * Arguments are set to an empty Bundle, since the screen needs no input.
         */
        fun newInstance(): RestorePasswordFragment {
            val currentFragment = RestorePasswordFragment()
            val args = Bundle()
            currentFragment.arguments = args
            return currentFragment
        }
    }

    override fun hasActivityToolbar() = false

    override fun hasToolbar() = true

    override fun observeLiveData(viewModel: RestorePasswordViewModel) = with(viewModel) {
        validatePasswordLiveData.observe(this@RestorePasswordFragment, errorDialogObserver)
        restorePasswordLiveData.observe(this@RestorePasswordFragment, restorePasswordObserver)
        setLoadingLiveData(restorePasswordLiveData)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement RestorePasswordCallback; otherwise attaching throws
        // NotImplementedInterfaceException.
        restorePasswordCallback = context as? RestorePasswordCallback
            ?: throw NotImplementedInterfaceException(RestorePasswordCallback::class.java)
    }

    override fun onDetach() {
        restorePasswordCallback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(this, btChangePassword)
        // Set after the click listener is registered so the button starts unclickable; only
        // comparePasswordsValidations turns clicks on.
        btChangePassword.isClickable = false
        initTietChangePassword()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btChangePassword -> validate()
        }
    }

    override fun onDestroyView() {
        // The watchers are fields that outlive the view, so they are detached here before the view
        // is destroyed.
        tietAuthOldPassword.removeTextChangedListener(changeOldPasswordTextWatcher)
        tietAuthNewPassword.removeTextChangedListener(changeNewPasswordTextWatcher)
        tietAuthConfirmPassword.removeTextChangedListener(changeNewConfirmPasswordTextWatcher)
        super.onDestroyView()
    }

    // Enables the change button only when all three password fields are valid
    private fun comparePasswordsValidations() = with(btChangePassword) {
        val isValid = oldPasswordValid && newPasswordValid && newPasswordConfirmValid
        // Example: old and new valid but confirm invalid gives false, so the text turns
        // half-transparent white and clicks are off. The !! calls require an attached activity.
        setTextColor(if (isValid) activity!!.getCompatColor(R.color.text_white) else activity!!.getCompatColor(R.color.text_half_transparent_white))
        isClickable = isValid
    }

    private fun showDialogError(errorMessage: String?, errorTitle: String) {
        errorMessage?.let { showAlert(errorMessage, errorTitle) }
    }

    private fun showErrorDialog(validationResponse: ValidationResponse?, idRes: Int) {
        // Shows an alert only for a non-null, invalid response, and showDialogError then skips a
        // null message.
        if (validationResponse != null && !validationResponse.isValid)
            showDialogError(validationResponse.errorMessage, getString(idRes))
    }

    // Passes the raw texts to the view model without checking them here; the outcome arrives
    // through the LiveData observers.
    private fun validate() = with(viewModel) {
        val oldPassword = tietAuthOldPassword.text.toString()
        val newPassword = tietAuthNewPassword.text.toString()
        val confirmPassword = tietAuthConfirmPassword.text.toString()
        restorePassword(oldPassword, newPassword, confirmPassword)
    }

    private fun initTietChangePassword() {
        // Watchers are added here on view creation and removed in onDestroyView, so they pair with
        // each view lifecycle.
        tietAuthOldPassword.addTextWatcher(changeOldPasswordTextWatcher)
        tietAuthNewPassword.addTextWatcher(changeNewPasswordTextWatcher)
        tietAuthConfirmPassword.addTextWatcher(changeNewConfirmPasswordTextWatcher)
    }
}
