package com.dalrarel.ui.screens.auth.forgot_password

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

import kotlinx.android.synthetic.main.fragment_auth_forgot_password.*

/**
 * Fragment of password reset screen.
 */
class ForgotPasswordFragment : BaseLifecycleFragment<ForgotPasswordViewModel>(), View.OnClickListener {

    override val viewModelClass = ForgotPasswordViewModel::class.java
    override val layoutId = R.layout.fragment_auth_forgot_password
    private var forgotPasswordCallback: ForgotPasswordCallback? = null

    /**
     * Returns fragment with arguments.
     *
     * @return fragment's instance
     */
    companion object {
        fun newInstance(): ForgotPasswordFragment {
            val fragment = ForgotPasswordFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement ForgotPasswordCallback, otherwise attaching throws
        // NotImplementedInterfaceException, as it also does for a null context.
        forgotPasswordCallback = context as? ForgotPasswordCallback
                ?: throw NotImplementedInterfaceException(ForgotPasswordCallback::class.java)
    }

    override fun onDetach() {
        // Cleared so the detached fragment keeps no reference to the host.
        forgotPasswordCallback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(btForgotPasswordRestore)
        // The button stays unclickable until the text watcher reports a valid email.
        btForgotPasswordRestore.isClickable = false
        initTietForgotEmail()
    }

    override fun getScreenTitle() = R.string.toolbar_title_auth_forgot_password
    override fun hasToolbar() = true
    override fun getToolbarId() = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar
    override fun backNavigationIcon() = R.drawable.ic_arrow_left

    override fun observeLiveData(viewModel: ForgotPasswordViewModel) {
        // Observers are bound to the fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel.isEmailValidLiveData.observe(this, emailObserver)
        viewModel.forgotPasswordLiveData.observe(this, forgotObserver)
        viewModel.setLoadingLiveData(viewModel.forgotPasswordLiveData)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btForgotPasswordRestore -> validate()
        }
    }

    override fun onDestroyView() {
        // The watcher is a fragment field that touches the view's button, so it is removed with
        // the view and added again in onViewCreated.
        tietForgotPasswordEmail.removeTextChangedListener(forgotPasswordTextWatcher)
        super.onDestroyView()
    }

    private fun validate() {
        viewModel.forgotPassword(tietForgotPasswordEmail.text.toString())
    }

    /**
     * Display error message dialog of password reset.
     *
     * @param emailResponse validator result on [ValidationResponse]
     * @param idRes         string resource of error title
     */
    private fun showErrorDialog(emailResponse: ValidationResponse?, idRes: Int) {
        emailResponse?.apply {
            // Only invalid responses produce a dialog; a null response or a null message shows
            // nothing.
            if (!isValid) {
                showDialogError(errorMessage, getString(idRes))
            }
        }
    }

    private fun showDialogError(errorMessage: String?, errorTitle: String) {
        errorMessage?.let { showAlert(it, errorTitle) }
    }

    /**
     * Attach text watcher to forgot password email field.
     */
    private fun initTietForgotEmail() {
        tietForgotPasswordEmail.addTextWatcher(forgotPasswordTextWatcher)
    }

    /**
     * Observe email state on [ForgotPasswordViewModel].
     */
    private val emailObserver = Observer<ValidationResponse> { showErrorDialog(it, R.string.error) }

    /**
     * Observe forgot password state on [ForgotPasswordViewModel].
     */
    private val forgotObserver = Observer<User> {
        // The toast shows on every emission, but navigation back happens only for a non-null user.
        // Going back removes this fragment at once, before the loading state turns false, so the
        // progress is hidden first.
        val text = getString(R.string.password_was_sent)
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        it?.let {
            hideProgress()
            backPressed()
        }
    }

    /**
     * Validates entered email and toggles the restore button.
     */
    private val forgotPasswordTextWatcher = object : SimpleTextWatcher() {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val button = btForgotPasswordRestore
            // Runs on each keystroke, so color and clickability always follow the current text's
            // validity.
            val enabled = viewModel.validateEmailChanged(s.toString())
            button.setTextColor(activity!!.getCompatColor(if (enabled) R.color.text_white else R.color.text_half_transparent_white))
            button.isClickable = enabled
        }
    }
}
