/*
 * Drives FireBaseMessagingService and MainActivity as a push would. A data message is delivered to
 * a freshly created service, the notification it posts is read from the shadow
 * NotificationManager, and its content intent, or an intent built the same way, is fed to
 * MainActivity or SplashActivity to see which fragment fills flContainer. Each test starts signed
 * in as Ben with the server's request log empty, so requested() sees only this test's calls. Other
 * tests cover device registration on a new token, and logout from the More screen clearing the
 * notifications.
 */
package com.dalrarel.service.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.ui.screens.main.calendar.CalendarFragment
import com.dalrarel.ui.screens.main.calendar.getCalendarsSize
import com.dalrarel.ui.screens.main.home.HomeFragment
import com.dalrarel.ui.screens.main.more.customize.CategoryCustomizeFragment
import com.dalrarel.ui.screens.main.more.newsletter.NewsletterFragment
import com.dalrarel.ui.screens.main.photo.PhotoFragment
import com.dalrarel.ui.screens.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNotificationManager

@RunWith(RobolectricTestRunner::class)
class FireBaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the shadow again from the application's NotificationManager.
     */
    private val notifications: ShadowNotificationManager
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun setUp() {
        TestApp.server.clearRequests()
        TestApp.signInAsBen()
    }

    /**
     * Each call builds and creates a new service instance; the body is always "body", and the
     * title may be null.
     */
    private fun receive(data: Map<String, String>, title: String? = null) =
            Robolectric.buildService(FireBaseMessagingService::class.java).create().get()
                    .onMessageReceived(RemoteMessage(data, RemoteMessage.Notification(title, "body")))

    private fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * flContainer holds the fragment of the screen currently shown.
     */
    private fun screen(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.flContainer)

    private fun requested(path: String) = TestApp.server.requests.any { it.path == path }

    @Test
    fun aPushIsShownAndItsNotificationOpensTheScreen() {
        receive(mapOf("event" to "new-newsletter"), "May newsletter")
        // The first notification is kept before the second is posted, because last() then returns
        // the newest one.
        val notification = notifications.allNotifications.last()
        receive(mapOf("event" to "new-photos"), "Photos")
        // Each notification opens with its own push, the later one first.
        notifications.allNotifications.last().contentIntent.send()
        // nextStartedActivity takes the intent off Robolectric's queue, so the next call below
        // gets the newsletter's intent.
        assertEquals("new-photos", shadowOf(app).nextStartedActivity.getStringExtra("event_name"))

        assertEquals("School App ID", notification.channelId)
        assertEquals("May newsletter", title(notification))
        notification.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("new-newsletter", opened.getStringExtra("event_name"))
        // MainActivity is opened with the very intent the notification fired, then the test waits
        // for both the screen and its request.
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        TestApp.waitUntil { screen(main) is NewsletterFragment && requested("v1/newsletters/app") }
    }

    @Test
    fun eachEventOpensItsScreen() {
        // The calendar opens at once when the chosen account and the device's calendars are known.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
        PreferencesProvider.defaultUsersAccount = "ben@gmail.com"
        PreferencesProvider.calendarsSize = getCalendarsSize()
        // One activity is kept; each event reaches it through newIntent rather than a new launch.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        for ((event, screen) in listOf("new-photos" to PhotoFragment::class.java,
                "new-event" to CalendarFragment::class.java,
                "new-notifications-category" to CategoryCustomizeFragment::class.java,
                "new-notification" to HomeFragment::class.java,
                "delete-event" to CalendarFragment::class.java)) {
            // Every intent carries deleted_event_id, but only the last one, delete-event, is
            // checked.
            controller.newIntent(Intent(app, MainActivity::class.java).putExtra("event_name", event)
                    .putExtra("deleted_event_id", "k1,k2"))
            // In the list, each event leads to a different fragment class than the one before it,
            // so this wait passes only once the new screen is in place.
            TestApp.waitUntil { screen.isInstance(screen(controller.get())) }
        }
        // The key is CalendarFragment's class name plus ".EXTRA_CALENDAR_KEY", and the value is
        // the ids string passed with delete-event.
        assertEquals("k1,k2", screen(controller.get())!!.arguments!!.getString(CalendarFragment::class.java.name + ".EXTRA_CALENDAR_KEY"))
    }

    @Test
    fun aPushInTheLauncherIntentOpensItsScreenThroughTheSplash() {
        // Only the in-memory session is cleared; the preferences written by signInAsBen stay.
        SUserSession.clear()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
                .putExtra("event", "new-photos").putExtra("calendarId", "")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The splash decides after some delay, so the test waits until it has started the next
        // activity.
        TestApp.waitUntil { shadowOf(splash).peekNextStartedActivity() != null }

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        TestApp.waitUntil { screen(main) is PhotoFragment && requested("v1/photos/app") }
    }

    @Test
    fun aPushWithoutAnEventIsDroppedAndOneWithoutATitleShowsTheSchool() {
        val before = notifications.size()
        // Without an event key nothing is posted, so the count is unchanged.
        receive(mapOf("calendarId" to "k1"), "Ignored")
        assertEquals(before, notifications.size())

        PreferencesProvider.schoolName = "Riverside High School"
        // No title is given, so the notification shows the stored school name instead.
        receive(mapOf("event" to "new-event"))
        assertEquals(before + 1, notifications.size())
        assertEquals("Riverside High School", title(notifications.allNotifications.last()))
    }

    @Test
    fun aNewTokenRegistersTheDevice() {
        Robolectric.buildService(FireBaseMessagingService::class.java).create().get().onNewToken("token-new")

        TestApp.waitUntil { requested("v1/devices") }
        val body = TestApp.server.requests.last { it.path == "v1/devices" }
        assertEquals("PUT", body.method)
        // Checked as substrings of the body; the locale is en because signInAsBen sets appLang to
        // en.
        assertTrue(body.body, body.body.contains("\"token\":\"token-new\"") && body.body.contains("\"type\":2") &&
                body.body.contains("\"locale\":\"en\""))
    }

    @Test
    fun logoutCancelsTheAppsNotifications() {
        receive(mapOf("event" to "new-notification"), "Notice")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selects the More item of the navigation menu, which shows the logout row.
        main.onNavigationItemSelected(main.findViewById<android.support.design.widget.NavigationView>(R.id.navigationView)!!
                .menu.findItem(R.id.itemMore))
        TestApp.waitUntil { main.findViewById<android.view.View>(R.id.tvLogout) != null }
        main.findViewById<android.view.View>(R.id.tvLogout)!!.performClick()

        // Logout must cancel every notification posted by the app and send DELETE v1/users/auth.
        TestApp.waitUntil { notifications.size() == 0 }
        assertTrue(TestApp.server.requests.any { it.method == "DELETE" && it.path == "v1/users/auth" })
    }
}
