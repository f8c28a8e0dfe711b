/*
 * Robolectric test of logging out from the More screen. Before logout it posts a notification and
 * sets the tutorial flag, so both can be checked afterwards. It then checks that a DELETE goes to
 * v1/users/auth, and that AuthActivity starts in a cleared task. The token, the user id, the
 * session user and the notifications must all be cleared while the tutorial flag survives. The
 * local user table must end up empty.
 */
package com.dalrarel.ui.screens.main.more

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.database.DatabaseCreator
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.auth.AuthActivity
import com.dalrarel.ui.screens.main.more.MoreScreens.await
import com.dalrarel.ui.screens.main.more.MoreScreens.find
import com.dalrarel.ui.screens.main.more.MoreScreens.requests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @Test
    fun logoutEndsTheSessionAndShowsTheSchoolList() {
        val activity = MoreScreens.signInAndStartMain()
        val app = RuntimeEnvironment.getApplication()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A notification posted before logout, so clearing all notifications can be checked.
        notifications.notify(7, NotificationCompat.Builder(app, "news").setSmallIcon(R.mipmap.ic_launcher_round).build())
        // Set beforehand to show that logout keeps this flag.
        PreferencesProvider.isTutorialShown = true
        MoreScreens.openDrawerItem(activity, R.id.itemMore)
        val more = await(activity, MoreFragment::class.java)
        TestApp.server.clearRequests()

        more.find<android.view.View>(R.id.tvLogout).performClick()
        // peek does not consume the intent, so nextStartedActivity can still read it below.
        TestApp.waitUntil { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(1, requests("DELETE", "v1/users/auth").size)
        val auth = shadowOf(app).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, auth.component!!.className)
        // Masks the flags so only these two are compared and any extra flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                auth.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertEquals("", PreferencesProvider.token)
        // -1 is the user id left after logout.
        assertEquals(-1L, PreferencesProvider.userId)
        assertTrue(PreferencesProvider.isTutorialShown)
        assertNull(SUserSession.user)
        assertEquals(0, shadowOf(notifications).size())
        // Waits for the user table to reach zero rows, which may happen after the auth screen has
        // started.
        TestApp.waitUntil {
            DatabaseCreator.database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM user")
                    .use { it.moveToFirst() && it.getInt(0) == 0 }
        }
    }
}
