/*
 * Tests the More menu and the Settings screen: which rows each user sees, changing the language,
 * changing the password, the help mail link and replaying the tutorial. openSettings goes from the
 * drawer through More, and shown() maps view ids to whether they are visible. tearDown restores
 * the language preference, the default locale and the push token, which each test may change. The
 * language test also checks the device request the app sends and that the activity is recreated.
 */
package com.dalrarel.ui.screens.main.more

import android.support.v4.view.ViewPager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.auth.restore_password.RestorePasswordFragment
import com.dalrarel.ui.screens.auth.tutorial.TutorialFragment
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.ui.screens.main.more.MoreScreens.await
import com.dalrarel.ui.screens.main.more.MoreScreens.find
import com.dalrarel.ui.screens.main.more.MoreScreens.click
import com.dalrarel.ui.screens.main.more.MoreScreens.requests
import com.dalrarel.ui.screens.main.more.settings.SettingsFragment
import com.dalrarel.ui.screens.main.more.settings.change_language.ChangeLanguageSettingsFragment
import com.dalrarel.ui.screens.main.more.settings.help.HelpFragment
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    // The locale and the push token are kept by the JVM, not by the test's application.
    private val locale = Locale.getDefault()
    /**
     * JUnit makes a new instance for each test, so this holds the token as it was before that test
     * ran.
     */
    private val pushToken = FirebaseInstanceId.getInstance().token

    @After
    fun tearDown() {
        PreferencesProvider.appLang = "en"
        Locale.setDefault(locale)
        FirebaseInstanceId.getInstance().token = pushToken
    }

    private fun openSettings(activity: MainActivity): View {
        MoreScreens.openDrawerItem(activity, R.id.itemMore)
        click(await(activity, MoreFragment::class.java), R.id.flSettings)
        return await(activity, SettingsFragment::class.java)
    }

    /**
     * One boolean per id, in argument order; only VISIBLE counts, so GONE and INVISIBLE are both
     * false.
     */
    private fun shown(root: View, vararg ids: Int) = ids.map { root.find<View>(it).visibility == View.VISIBLE }

    @Test
    fun moreAndSettingsShowTheirRows() {
        val activity = MoreScreens.signInAndStartMain()
        MoreScreens.openDrawerItem(activity, R.id.itemMore)
        val more = await(activity, MoreFragment::class.java)
        assertEquals(List(6) { true }, shown(more, R.id.llMoreQuickLinks, R.id.llMoreNewsletters, R.id.llMoreNotificationsHistory,
                R.id.llMoreCustomizeNotifications, R.id.flSettings, R.id.tvLogout))

        click(more, R.id.flSettings)
        val settings = await(activity, SettingsFragment::class.java)
        // Ben is staff (role 2), so he may change his password.
        assertEquals(List(4) { true }, shown(settings, R.id.rlLanguage, R.id.rlChangePassword, R.id.rlHelp, R.id.rlTutorial))
    }

    @Test
    fun guestGetsNoChangePasswordRow() {
        MoreScreens.signInAndStartMain()
        // The user session and the stored session are both cleared before the guest login, so
        // nothing of the staff account remains.
        SUserSession.clear()
        PreferencesProvider.clearSession()
        // A random UUID gives a new guest identity on every run.
        ProviderInjector.getUserProvider().guestAuth(UUID.randomUUID().toString(), 1, 3)
                .subscribeOn(Schedulers.io()).blockingFirst()
        // A new activity is built so that it starts with the guest session.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val settings = openSettings(activity)
        // The second entry, change password, is the one hidden for a guest.
        assertEquals(listOf(true, false, true, true), shown(settings, R.id.rlLanguage, R.id.rlChangePassword, R.id.rlHelp, R.id.rlTutorial))
    }

    @Test
    fun languageIsSavedSentAndTheScreenRecreated() {
        // A known token makes the full device request body predictable, as asserted below.
        FirebaseInstanceId.getInstance().token = "push-token-14"
        val activity = MoreScreens.signInAndStartMain()
        val settings = openSettings(activity)
        TestApp.server.clearRequests()
        click(settings, R.id.rlLanguage)
        val screen = await(activity, ChangeLanguageSettingsFragment::class.java)
        // Opening the screen runs its handler for the saved language, which sends it again.
        TestApp.waitUntil { requests("PUT", "v1/devices").any { it.body.contains("\"locale\":\"en\"") } }
        // Cleared again so that the next wait only sees requests sent after the Spanish choice.
        TestApp.server.clearRequests()

        click(screen, R.id.rbSp)
        TestApp.waitUntil { requests("PUT", "v1/devices").isNotEmpty() }
        assertEquals("es", PreferencesProvider.appLang)
        // The recreated screen runs the handler again, which sends the same locale again.
        requests("PUT", "v1/devices").forEach { assertEquals("{\"token\":\"push-token-14\",\"type\":2,\"locale\":\"es\"}", it.body) }
        // The old activity is destroyed by the recreation, and its resources already report the
        // Spanish locale.
        assertTrue(activity.isDestroyed)
        assertEquals("es", activity.resources.configuration.locale.language)
    }

    @Test
    fun staffChangesPasswordAndReturnsToSettings() {
        val activity = MoreScreens.signInAndStartMain()
        click(openSettings(activity), R.id.rlChangePassword)
        val screen = await(activity, RestorePasswordFragment::class.java)
        TestApp.server.clearRequests()

        // The same password again, so the shared stand-in keeps Ben's password.
        listOf(R.id.tietAuthOldPassword, R.id.tietAuthNewPassword, R.id.tietAuthConfirmPassword)
                .forEach { screen.find<EditText>(it).setText("Ben2024!") }
        click(screen, R.id.btChangePassword)
        // Waiting for Settings shows that a successful change returns there.
        await(activity, SettingsFragment::class.java)

        assertEquals(1, requests("PATCH", "v1/users/password").size)
        assertEquals(activity.getString(R.string.password_was_restored), ShadowToast.getTextOfLatestToast())
        // The Settings shown is the one before, so Back shows More alone.
        activity.onBackPressed()
        await(activity, MoreFragment::class.java)
        // Only one view stays in the container after Back, so no second Settings was stacked on
        // top.
        assertEquals(1, activity.find<ViewGroup>(R.id.flContainer).childCount)
    }

    @Test
    fun helpMailsSupport() {
        val activity = MoreScreens.signInAndStartMain()
        click(openSettings(activity), R.id.rlHelp)
        val text = await(activity, HelpFragment::class.java).find<TextView>(R.id.tvHelpText)

        // single() fails unless the help text holds exactly one clickable span.
        val link = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }
        // The span is invoked directly, without touch coordinates.
        link.onClick(text)
        assertEquals("mailto:${activity.getString(R.string.support_email)}", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun tutorialReplaysWithCloseAndGoesBack() {
        val activity = MoreScreens.signInAndStartMain()
        click(openSettings(activity), R.id.rlTutorial)
        val tutorial = await(activity, TutorialFragment::class.java)

        // In a replay Close is shown and Skip is hidden.
        assertEquals(listOf(true, false), shown(tutorial, R.id.ivClose, R.id.tvSkip))
        // Four Next taps move from page 0 to page 4, where Next becomes INVISIBLE.
        repeat(4) { click(tutorial, R.id.tvNext) }
        assertEquals(4, tutorial.find<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.INVISIBLE, tutorial.find<View>(R.id.tvNext).visibility)
        assertTrue(PreferencesProvider.isTutorialShown)

        click(tutorial, R.id.ivClose)
        await(activity, SettingsFragment::class.java)
        // Close removes the tutorial fragment, so its tag no longer resolves.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("TutorialFragment"))
    }
}
