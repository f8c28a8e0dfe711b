/*
 * Robolectric tests walk the onboarding that follows a saved role: the language screen, the
 * tutorial, and the offer to change a temporary password after a first staff sign in. setUp resets
 * the session and preferences. It also registers lifecycle callbacks that keep current pointed at
 * the newest AuthActivity, because choosing Spanish recreates the activity and the old reference
 * then holds a stale screen. json reads the body of the last request sent to a path on the shared
 * server. tearDown sets the language back to English so later tests read English strings.
 */
package com.dalrarel.ui.screens.auth

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.auth.AuthScreens.started
import com.dalrarel.ui.screens.auth.AuthScreens.waitFor
import com.dalrarel.ui.screens.auth.AuthScreens.waitForScreen
import com.dalrarel.ui.screens.auth.change_language.ChangeLangFragment
import com.dalrarel.ui.screens.auth.restore_password.RestorePasswordFragment
import com.dalrarel.ui.screens.auth.sign_in.SignInFragment
import com.dalrarel.ui.screens.auth.tutorial.TutorialFragment
import com.dalrarel.ui.screens.main.MainActivity
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val server = TestApp.server

    /** The AuthActivity the user sees now (a language change recreates it). */
    private var current: AuthActivity? = null

    /**
     * last throws if no request to the path was recorded, so callers wait for that request before
     * calling this.
     */
    private fun json(path: String) = ObjectMapper().readTree(server.requests.last { it.path == path }.body)

    @Before
    fun setUp() {
        TestApp.awaitDatabase()
        // Each test starts signed out, with the tutorial unseen and the language set to English.
        SUserSession.clear()
        PreferencesProvider.clearSession()
        PreferencesProvider.isTutorialShown = false
        PreferencesProvider.appLang = "en"
        // Only onActivityCreated does work here. It records every AuthActivity that is created,
        // including the one rebuilt after a language change.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is AuthActivity) current = activity
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @After
    fun tearDown() {
        PreferencesProvider.appLang = "en"
    }

    @Test
    fun aGuestChoosesSpanishAndWalksTheTutorial() {
        val auth = AuthScreens.saveRole("Hillcrest Middle School", R.id.btParent)
        val lang = waitForScreen<ChangeLangFragment>(auth)
        server.clearRequests()

        lang.requireViewById<View>(R.id.btEs).performClick()

        assertEquals("es", PreferencesProvider.appLang)
        // Waits for a different activity instance whose shown screen is again the language screen
        // with its view built.
        waitFor { current !== auth && waitForScreenShown<ChangeLangFragment>() }
        val spanish = current!!
        assertEquals("es", spanish.resources.configuration.locale.language)
        waitFor { server.requests.any { it.path == "v1/devices" } }
        // The device registration sent after the switch carries the new locale.
        assertEquals("es", json("v1/devices")["locale"].asText())

        // The recreated activity holds a new fragment, so the Save button is looked up through it
        // and not through lang.
        screenView(spanish).requireViewById<View>(R.id.btSave).performClick()
        val tutorial = waitForScreen<TutorialFragment>(spanish)
        assertTrue(PreferencesProvider.isTutorialShown)
        val next = tutorial.requireViewById<TextView>(R.id.tvNext)
        // After four taps Next shows the start label and Skip is invisible. The fifth tap leaves
        // for MainActivity.
        repeat(4) { next.performClick() }
        assertEquals(spanish.getString(R.string.tutorial_btn_lets_start), next.text.toString())
        assertEquals(View.INVISIBLE, tutorial.requireViewById<View>(R.id.tvSkip).visibility)
        next.performClick()
        assertEquals(MainActivity::class.java.name, started(spanish)!!.component!!.className)
    }

    @Test
    fun aFirstStaffLoginOffersToChangeTheTemporaryPassword() {
        val auth = AuthScreens.saveRole("Riverside Elementary School", R.id.btStaff)
        val form = waitForScreen<SignInFragment>(auth)
        form.requireViewById<EditText>(R.id.tietAuthEmail).setText("anna.moreno@riverside.test")
        form.requireViewById<EditText>(R.id.tietAuthPassword).setText("Anna2024!")
        form.requireViewById<View>(R.id.btAuthLogin).performClick()

        // Anna has never signed in: the language, the tutorial, then the offer.
        waitForScreen<ChangeLangFragment>(auth).requireViewById<View>(R.id.btSave).performClick()
        // Saving the language turns off the first open flag.
        assertFalse(PreferencesProvider.isFirstOpen)
        waitForScreen<TutorialFragment>(auth).requireViewById<View>(R.id.tvSkip).performClick()
        assertEquals(auth.getString(R.string.dialog_text_proposal_to_change_password), AuthScreens.waitForDialog(null))
        AuthScreens.clickDialog(DialogInterface.BUTTON_POSITIVE)

        val change = waitForScreen<RestorePasswordFragment>(auth)
        val button = change.requireViewById<Button>(R.id.btChangePassword)
        // Old and new passwords are filled, but with the confirm field still empty the button
        // stays unclickable.
        listOf(R.id.tietAuthOldPassword, R.id.tietAuthNewPassword).forEach { change.requireViewById<EditText>(it).setText("Anna2024!") }
        assertFalse(button.isClickable)
        // The new password stays the seed's, so other tests can still sign Anna in.
        change.requireViewById<EditText>(R.id.tietAuthConfirmPassword).setText("Anna2024!")
        // The button becomes clickable only once the confirm field is filled as well.
        assertTrue(button.isClickable)
        server.clearRequests()
        button.performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.password_was_restored) }
        val patch = json("v1/users/password")
        // The body carries exactly two fields: password holds the old password and newPassword the
        // new one.
        assertEquals(listOf("newPassword", "password"), patch.fieldNames().asSequence().sorted().toList())
        assertEquals("Anna2024!", patch["password"].asText())
        waitForScreen<SignInFragment>(auth)
        auth.onBackPressed()
        waitFor { true }
        // After back, exactly one view is left in the container, so the screens replace each other
        // and do not pile up.
        assertEquals(1, auth.requireViewById<ViewGroup>(R.id.flContainer).childCount)
    }

    @Test
    fun staffWhoSawTheTutorialGetTheOfferAtOnceAndMayDeclineIt() {
        // With the tutorial already seen, saving the language leads straight to the password
        // offer.
        PreferencesProvider.isTutorialShown = true
        val auth = AuthScreens.start()
        // What sign in opens on a first login.
        auth.openChangeLanguageScreen()
        waitForScreen<ChangeLangFragment>(auth).requireViewById<View>(R.id.btSave).performClick()

        assertEquals(auth.getString(R.string.dialog_text_proposal_to_change_password), AuthScreens.waitForDialog(null))
        // Declining the offer still finishes onboarding by starting MainActivity.
        AuthScreens.clickDialog(DialogInterface.BUTTON_NEGATIVE)
        waitFor { started(auth) != null }
        assertEquals(MainActivity::class.java.name, started(auth)!!.component!!.className)
    }

    /**
     * Root view of the screen shown now. The !! operators fail the test if there is no screen or
     * it has no view yet.
     */
    private fun screenView(auth: AuthActivity) = AuthScreens.screen(auth)!!.view!!

    /**
     * Holds only once current shows a T screen whose view exists. It is false while no
     * AuthActivity has been recorded yet.
     */
    private inline fun <reified T> waitForScreenShown() = current?.let { AuthScreens.screen(it) is T && AuthScreens.screen(it)!!.view != null } == true
}
