/*
 * Robolectric tests for the staff sign in form and the forgot password screen, run against the
 * shared TestApp server. setUp resets the session and preferences and saves the staff role for a
 * school to reach the form. It then clears the recorded requests, so each test sees only the
 * traffic it causes. The tests check when the buttons become clickable, the dialog text shown for
 * input the validators reject or for a server error, and the requests sent on success.
 */
package com.dalrarel.ui.screens.auth

import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.auth.AuthScreens.started
import com.dalrarel.ui.screens.auth.AuthScreens.waitFor
import com.dalrarel.ui.screens.auth.forgot_password.ForgotPasswordFragment
import com.dalrarel.ui.screens.auth.sign_in.SignInFragment
import com.dalrarel.ui.screens.main.MainActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val server = TestApp.server

    /**
     * Both fields are set in setUp before each test.
     */
    private lateinit var auth: AuthActivity
    private lateinit var form: View

    @Before
    fun setUp() {
        TestApp.awaitDatabase()
        SUserSession.clear()
        PreferencesProvider.clearSession()
        auth = AuthScreens.saveRole("Riverside Elementary School", R.id.btStaff)
        form = AuthScreens.waitForScreen<SignInFragment>(auth)
        server.clearRequests()
    }

    private fun type(id: Int, text: String) = form.requireViewById<EditText>(id).setText(text)

    private fun login() = form.requireViewById<View>(R.id.btAuthLogin)

    @Test
    fun staffSignInFollowsTheValidatorsAndTheServer() {
        // With both fields empty the login button is not clickable.
        assertFalse(login().isClickable)
        type(R.id.tietAuthEmail, "ben.carter@riverside.test")
        type(R.id.tietAuthPassword, "Ben20")
        // With this short password the button stays unclickable. The longer one below makes it
        // clickable.
        assertFalse(login().isClickable)
        type(R.id.tietAuthPassword, "Wrong2024")
        assertTrue(login().isClickable)

        // The server's own message for a wrong password.
        var before = AuthScreens.latestDialog()
        login().performClick()
        assertEquals("Wrong email or password", AuthScreens.waitForDialog(before))

        // Wrong input is not sent: both validators' messages show.
        server.clearRequests()
        type(R.id.tietAuthEmail, "ben.carter@")
        type(R.id.tietAuthPassword, "")
        before = AuthScreens.latestDialog()
        login().performClick()
        // The message has one block per failing field: its subtitle, a newline, then its error.
        // The blocks are joined by two spaces and two newlines.
        assertEquals(auth.getString(R.string.error_subtitle_email) + "\n" + auth.getString(R.string.error_invalid_email) + "  \n\n" +
                auth.getString(R.string.error_subtitle_password) + "\n" + auth.getString(R.string.empty_field),
                AuthScreens.waitForDialog(before))
        // The invalid attempt sent no request at all.
        assertEquals(emptyList<Any>(), server.requests)

        type(R.id.tietAuthEmail, "ben.carter@riverside.test")
        type(R.id.tietAuthPassword, "Ben2024!")
        login().performClick()
        waitFor { started(auth) != null }
        // Ben has signed in before, so no onboarding.
        assertEquals(MainActivity::class.java.name, started(auth)!!.component!!.className)
        // The seeded staff user has id 2, and the token saved in preferences is the same one the
        // session holds.
        assertEquals(2L, PreferencesProvider.userId)
        assertEquals(SUserSession.token, PreferencesProvider.token)
        val requests = server.requests
        assertEquals("ben.carter@riverside.test", ObjectMapper().readTree(requests.last { it.path == "v1/users/auth" }.body)["email"].asText())
        waitFor { server.requests.any { it.path == "v1/devices" } }
        // The device registration sends the Firebase instance token.
        assertEquals(FirebaseInstanceId.getInstance().token, ObjectMapper().readTree(server.requests.last { it.path == "v1/devices" }.body)["token"].asText())
    }

    @Test
    fun forgotPasswordSendsTheRequestForAValidEmail() {
        form.requireViewById<View>(R.id.tvAuthForgotPassword).performClick()
        val forgot = AuthScreens.waitForScreen<ForgotPasswordFragment>(auth)
        val email = forgot.requireViewById<EditText>(R.id.tietForgotPasswordEmail)
        val restore = forgot.requireViewById<View>(R.id.btForgotPasswordRestore)

        email.setText("ben.carter")
        // Without a domain the Restore button is not clickable, yet a click still shows the
        // invalid email message.
        assertFalse(restore.isClickable)
        val before = AuthScreens.latestDialog()
        restore.performClick()
        assertEquals(auth.getString(R.string.error_invalid_email), AuthScreens.waitForDialog(before))

        email.setText("ben.carter@riverside.test")
        assertTrue(restore.isClickable)
        restore.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.password_was_sent) }
        assertEquals("ben.carter@riverside.test",
                ObjectMapper().readTree(server.requests.single { it.path == "v1/users/password/email" }.body)["email"].asText())
        AuthScreens.waitForScreen<SignInFragment>(auth)
        // The progress of the request is gone with the screen that started it.
        assertFalse(ShadowDialog.getShownDialogs().any { it is ProgressDialog && it.isShowing })
    }
}
