/*
 * Exercises form validation through SignInViewModel and RestorePasswordViewModel rather than the
 * validators directly, so the rules are checked as the screens apply them.
 */
package com.dalrarel.util

import com.dalrarel.R
import com.dalrarel.ui.screens.auth.restore_password.RestorePasswordViewModel
import com.dalrarel.ui.screens.auth.sign_in.SignInViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sign in and change password forms' rules, through their view models.
 */
@RunWith(RobolectricTestRunner::class)
class ValidatorFactoryTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun signInAcceptsOnlyAnEmailAndALongEnoughPassword() {
        val viewModel = SignInViewModel(app)
        assertTrue(viewModel.validateEmailChanged("parent@school.test"))
        assertFalse(viewModel.validateEmailChanged("parent@"))
        // Five characters fail and six pass, so the minimum password length is six.
        assertFalse(viewModel.validatePasswordChanged("12345"))
        assertTrue(viewModel.validatePasswordChanged("123456"))
    }

    @Test
    fun changePasswordReportsAConfirmationThatDiffers() {
        val viewModel = RestorePasswordViewModel(app)
        viewModel.restorePassword("oldpass1", "newpass1", "newpass2")
        // The value is read straight after the call, so the view model must set it before
        // restorePassword returns. The mismatched confirmation yields two resource strings joined
        // by a newline.
        val response = viewModel.validatePasswordLiveData.value!!
        assertFalse(response.isValid)
        assertEquals(app.getString(R.string.error_subtitle_confirm_password) + "\n" +
                app.getString(R.string.error_password_confirm_match), response.errorMessage)
    }
}
