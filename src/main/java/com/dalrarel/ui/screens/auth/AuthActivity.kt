/*
 * Runs the sign-in flow as a series of fragments in one container, starting with the school
 * screen. Each fragment reports through its callback interface, and the activity answers by
 * swapping in the next screen with replaceFragment. The role passed on the way is kept in
 * AuthViewModel.currentRole. onTutorialClosed reads it to choose between offering a password
 * change and opening the main screen.
 */
package com.dalrarel.ui.screens.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dalrarel.R
import com.dalrarel.Role
import com.dalrarel.models.schools.School
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleActivity
import com.dalrarel.ui.screens.auth.change_language.ChangeLangCallback
import com.dalrarel.ui.screens.auth.change_language.ChangeLangFragment
import com.dalrarel.ui.screens.auth.choose_role.ChooseRoleCallback
import com.dalrarel.ui.screens.auth.choose_role.ChooseRoleFragment
import com.dalrarel.ui.screens.auth.choose_school.ChooseSchoolCallback
import com.dalrarel.ui.screens.auth.choose_school.ChooseSchoolFragment
import com.dalrarel.ui.screens.auth.forgot_password.ForgotPasswordCallback
import com.dalrarel.ui.screens.auth.forgot_password.ForgotPasswordFragment
import com.dalrarel.ui.screens.auth.restore_password.RestorePasswordCallback
import com.dalrarel.ui.screens.auth.restore_password.RestorePasswordFragment
import com.dalrarel.ui.screens.auth.sign_in.SignInCallback
import com.dalrarel.ui.screens.auth.sign_in.SignInFragment
import com.dalrarel.ui.screens.auth.tutorial.TutorialCallback
import com.dalrarel.ui.screens.auth.tutorial.TutorialFragment
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.util.LangUtil

import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor

class AuthActivity : BaseLifecycleActivity<AuthViewModel>(),
    ChangeLangCallback,
    ChooseRoleCallback,
    ChooseSchoolCallback,
    ForgotPasswordCallback,
    RestorePasswordCallback,
    SignInCallback,
    TutorialCallback {

    override val viewModelClass: Class<AuthViewModel>
        get() = AuthViewModel::class.java

    override fun observeLiveData(viewModel: AuthViewModel) {

    }

    companion object {
        /**
         * Together these flags start the activity in a fresh task and clear the old one, so back
         * cannot reach earlier screens, and callers without an activity context can use this.
         */
        fun start(context: Context) {
            val intent = context.intentFor<AuthActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override val containerId: Int
        get() = R.id.flContainer

    override val layoutId: Int
        get() = R.layout.activity_auth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start. When savedInstanceState exists, as after recreate() in
        // changeLangAuth, the fragment manager restores the current screen itself, and adding the
        // school screen again would replace it.
        if (savedInstanceState == null) {
            showSchoolsScreen()
        }
    }

    override fun openHomeScreen() {
        launchMainActivity()
    }

    fun launchMainActivity() {
        MainActivity.start(this)
        // Finishing removes this activity, so back from the main screen does not reopen the auth
        // flow.
        finish()
    }

    override fun openTutorialScreen() {
        showTutorialScreen()
    }

    override fun openLoginScreen() {
        // The back stack is emptied first, so back from sign-in cannot return to the earlier
        // screens.
        clearFragmentBackStack()
        showSignInScreen()
    }

    override fun openChooseRoleScreen(school: School) {
        showChooseRoleScreen(school)
    }

    override fun openLanguageScreen(role: Int) {
        clearFragmentBackStack()
        // Stored before the screen change, because onTutorialClosed reads it later to pick its
        // branch.
        viewModel.currentRole = role
        showChangeLanguageScreen(role)
    }

    override fun openForgotPassword() {
        showForgotPasswordScreen()
    }

    override fun openChangeLanguageScreen() {
        // This entry always counts the user as staff, so closing the tutorial afterwards leads to
        // the change-password dialog.
        viewModel.currentRole = Role.STAFF
        showChangeLanguageScreen(Role.STAFF)
    }

    override fun openChangePassword() {
        showRestorePasswordScreen()
    }

    override fun changeLangAuth() {
        // Recreating only on a mismatch stops the recreate from repeating once the configuration
        // already carries the saved language.
        if (isChangeLang()) {
            LangUtil.onAttachLang(this)
            recreate()
        }
    }

    override fun onBackToSignInFragment() {
        replaceFragment(SignInFragment.newInstance())
    }

    private fun showSignInScreen() {
        replaceFragment(SignInFragment.newInstance(), false)
    }

    private fun showSchoolsScreen() {
        replaceFragment(ChooseSchoolFragment.newInstance(), true)
    }

    private fun showRestorePasswordScreen() {
        replaceFragment(RestorePasswordFragment.newInstance())
    }

    private fun showChangeLanguageScreen(role: Int) {
        replaceFragment(ChangeLangFragment.newInstance(role), false)
    }

    private fun showForgotPasswordScreen() {
        replaceFragment(ForgotPasswordFragment.newInstance())
    }

    private fun isChangeLang(): Boolean {
        // Compares the language tag of the configuration locale, for example "en-US", with the
        // stored tag; "en-US" against "ru" gives true and triggers a recreate.
        return resources.configuration.locale.toLanguageTag() != PreferencesProvider.appLang
    }

    private fun showTutorialScreen() {
        replaceFragment(TutorialFragment.newInstance(TutorialFragment.Origin.Auth))
    }

    private fun showChooseRoleScreen(school: School) {
        replaceFragment(ChooseRoleFragment.newInstance(school), true)
    }

    override fun onTutorialClosed() {
        // A role that was never set is null, falls to else, and opens the main screen directly.
        when (viewModel.currentRole) {
            Role.STAFF -> showProposalToChangeTemporaryPasswordDialog()
            else -> launchMainActivity()
        }
    }

    override fun showChangePasswordAlert() {
        showProposalToChangeTemporaryPasswordDialog()
    }

    private fun showProposalToChangeTemporaryPasswordDialog() {
        alert(R.string.dialog_text_proposal_to_change_password) {
            title = getString(R.string.dialog_title_proposal_to_change_password)
            // Change opens the restore-password fragment and keeps this activity; cancel goes to
            // the main screen and finishes the auth flow.
            positiveButton(R.string.change_uppercase) { openChangePassword() }
            negativeButton(R.string.cancel_uppercase) { launchMainActivity() }
        }.show()
    }
}
