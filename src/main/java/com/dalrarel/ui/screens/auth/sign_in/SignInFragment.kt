/*
 * Sign-in screen that lets the user press login only after both fields pass the view model's
 * checks, then sends the user on to the next screen. Each edit to the email or password field runs
 * a view model validator and stores the result in a flag. The login button's colour and
 * clickability are then recomputed from both flags. A login tap sends both texts to signIn, and
 * the results come back through live data. Failed validation shows an alert, and a returned user
 * opens either the language screen (first open and first login) or the home screen, through the
 * host activity's SignInCallback.
 */
package com.dalrarel.ui.screens.auth.sign_in

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.dalrarel.R
import com.dalrarel.SApp
import com.dalrarel.extensions.getCompatColor
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.user.User
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.util.SimpleTextWatcher
import kotlinx.android.synthetic.main.fragment_auth_sign_in.*

class SignInFragment : BaseLifecycleFragment<SignInViewModel>(), View.OnClickListener {

    companion object {
        fun newInstance(): SignInFragment {
            return SignInFragment().apply {
                arguments = Bundle()
            }
        }
    }

    // Set only between onAttach and onDetach, so the navigation calls use safe calls and do
    // nothing while the fragment is detached.
    private var signInCallback: SignInCallback? = null

    // These hold the latest validator results. Both start false so the login button stays disabled
    // until each field has been checked as valid.
    private var emailValid: Boolean = false
    private var passwordValid: Boolean = false

    override val layoutId: Int = R.layout.fragment_auth_sign_in

    override val viewModelClass: Class<SignInViewModel> = SignInViewModel::class.java

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws at attach time if the host activity does not implement the callback, instead of
        // silently dropping navigation later.
        signInCallback = context as? SignInCallback
                ?: throw NotImplementedInterfaceException(SignInCallback::class.java)
    }

    override fun onDetach() {
        signInCallback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(btAuthLogin, tvAuthForgotPassword)
        // The button starts unclickable because neither field has been validated yet; the text
        // watchers enable it later.
        btAuthLogin.isClickable = false
        initTietAuth()

    }

    override fun observeLiveData(viewModel: SignInViewModel) {
        viewModel.buttonsClickableLiveData.observe(this, buttonsClickableObserver)
        viewModel.validateEmailAndPasswordLiveData.observe(this, errorDialogObserver)
        viewModel.signInLiveData.observe(this, signInObserver)
        viewModel.setLoadingLiveData(viewModel.signInLiveData)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btAuthLogin -> {
                validate()
            }
            R.id.tvAuthForgotPassword -> {
                signInCallback?.openForgotPassword()
            }
        }
    }

    override fun onDestroyView() {
        // Removes the watchers added in initTietAuth so they do not stay attached to the fields
        // after the view is destroyed.
        tietAuthEmail.removeTextChangedListener(signInEmailTextWatcher)
        tietAuthPassword.removeTextChangedListener(signInPasswordTextWatcher)
        super.onDestroyView()
    }

    private fun compareEmailAndPasswordValid() {
        // The button is enabled only when both flags are true. For example, a valid email with an
        // invalid password gives half-transparent text and an unclickable button.
        val isWhite = emailValid && passwordValid

        btAuthLogin.setTextColor(
                activity!!.getCompatColor(if (isWhite) R.color.text_white else R.color.text_half_transparent_white))
        btAuthLogin.isClickable = isWhite
    }

    private fun validate() {
        // Sends the raw field texts; the view model reports problems via
        // validateEmailAndPasswordLiveData and success via signInLiveData.
        viewModel.signIn(tietAuthEmail.text.toString(), tietAuthPassword.text.toString())
    }

    private fun showErrorDialog(validationResponse: ValidationResponse?, @StringRes errorTitleRes: Int) {
        // Only a non-null, invalid response triggers an alert. Null or valid responses are
        // ignored, and so is an invalid one without a message.
        if (validationResponse != null && !validationResponse.isValid) {
            showDialogError(validationResponse.errorMessage, getString(errorTitleRes))
        }
    }

    private fun showDialogError(errorMessage: String?, errorTitle: String) {
        errorMessage?.let { showAlert(it, errorTitle) }
    }

    private fun showProposalToChangeLanguageFragment() {
        signInCallback?.openChangeLanguageScreen()
    }

    private fun initTietAuth() {
        tietAuthEmail.addTextWatcher(signInEmailTextWatcher)
        tietAuthPassword.addTextWatcher(signInPasswordTextWatcher)
    }

    override fun getToolbarId(): Int = NO_TOOLBAR

    override fun hasToolbar(): Boolean = false

    override fun getScreenTitle(): Int = NO_TITLE

    // Lets the view model set the button's clickability directly; a null value is treated as
    // false.
    private val buttonsClickableObserver = Observer<Boolean> { clickable ->
        btAuthLogin.isClickable = clickable == true
    }

    private val errorDialogObserver = Observer<ValidationResponse> { validationResponse ->
        showErrorDialog(validationResponse, R.string.error)
    }

    private val signInObserver = Observer<User> { user ->
        user?.let {
            // The language prompt needs both first-open and first-login to be true. Clearing
            // isFirstOpen afterwards sends later successful sign-ins straight to the home screen.
            if (PreferencesProvider.isFirstOpen && SApp.instance.isFirstLogin()) {
                showProposalToChangeLanguageFragment()
                PreferencesProvider.isFirstOpen = false
            } else {
                signInCallback?.openHomeScreen()
            }
        }
    }

    private val signInEmailTextWatcher =
            object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Each edit revalidates the whole current text, not only the changed
                    // characters.
                    emailValid = viewModel.validateEmailChanged(s.toString())
                    compareEmailAndPasswordValid()
                }
            }

    private val signInPasswordTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            passwordValid = viewModel.validatePasswordChanged(s.toString())
            compareEmailAndPasswordValid()
        }
    }
}
