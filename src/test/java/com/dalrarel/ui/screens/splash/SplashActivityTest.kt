/*
 * Drives the splash screen under Robolectric from a signed-out start. Each test clears the session
 * held in memory and the one stored in preferences. The launch helper builds the splash, polls
 * until the splash starts its next activity, and returns that intent. The cases cover the device
 * id and account watching set up at app start, the route to sign in without a session, and the
 * route to main with a stored session and push extras.
 */
package com.dalrarel.ui.screens.splash

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import com.dalrarel.SApp
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.auth.AuthActivity
import com.dalrarel.ui.screens.main.MainActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.ShadowDeviceSecure

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        TestApp.server
        // The database is awaited before both sessions are cleared, so every test begins signed
        // out in memory and in preferences.
        TestApp.awaitDatabase()
        SUserSession.clear()
        PreferencesProvider.clearSession()
    }

    /** Starts the splash as the launcher does and returns the activity it opens after its delay. */
    private fun launch(intent: Intent? = null): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The splash opens its next screen only after a delay, so this polls instead of checking
        // once. Peek leaves the intent queued, and the read below removes it.
        TestApp.waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(true, splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun appStartKeepsTheDeviceIdAndWatchesAccounts() {
        assertEquals(ShadowDeviceSecure.DEVICE_ID, PreferencesProvider.uniquePhoneId)
        PreferencesProvider.defaultUsersAccount = "parent@gmail.com"

        // Adding a different account makes the app drop the stored default account, and the poll
        // waits for that.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account("other@gmail.com", "com.google"))
        TestApp.waitUntil { PreferencesProvider.defaultUsersAccount == "" }
    }

    @Test
    fun withoutASessionTheSplashOpensSignIn() {
        val start = System.currentTimeMillis()
        assertEquals(AuthActivity::class.java.name, launch().component!!.className)
        // The splash is shown its two seconds, as with a session.
        assertTrue(System.currentTimeMillis() - start >= 2000)
    }

    @Test
    fun aStoredSessionOpensMainAndPassesThePushOn() {
        // A real sign-in on an io thread, blocked on, so that a session is stored before the
        // splash runs.
        ProviderInjector.getUserProvider().login("ben.carter@riverside.test", "Ben2024!")
                .subscribeOn(Schedulers.io()).blockingFirst()
        // A new process: only the stored session is left.
        SUserSession.clear()
        val push = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
                .putExtra("event", "delete-event").putExtra("calendarId", "7")

        val main = launch(push)

        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The push extras event and calendarId reach main under the names event_name and
        // deleted_event_id.
        assertEquals("delete-event", main.getStringExtra("event_name"))
        assertEquals("7", main.getStringExtra("deleted_event_id"))
        assertEquals(2L, SApp.instance.getCurrentSession().user!!.id)
        assertEquals(PreferencesProvider.token, SUserSession.token)
        // Without a push, Main opens with no event.
        assertNull(launch().getStringExtra("event_name"))
    }
}
