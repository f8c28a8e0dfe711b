/*
 * Robolectric test of the main screen after Ben signs in. It checks that the drawer header fills
 * in the school name, the email and the logo from the server, and that the menu lists five items
 * in a fixed order. It then checks that picking an item swaps the fragment in the container and
 * retitles the toolbar. Contacts only switches after the looper is moved on 300 ms, while More
 * switches on a plain idle.
 */
package com.dalrarel.ui.screens.main

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v4.view.GravityCompat
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.main_nav_header.view.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    /**
     * The shared server from TestApp; its request log shows which calls the screen made.
     */
    private val server = TestApp.server

    @Before
    fun setUp() {
        // Runs before each test, so every activity starts with Ben's session in place.
        TestApp.signInAsBen()
    }

    @Test
    fun drawerHeaderShowsSchoolAndUserAndItemsSwitchScreens() {
        // The log is cleared first, so the later v1/schools/me check sees only requests from this
        // activity's start.
        server.clearRequests()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val header = activity.navigationView.getHeaderView(0)
        // The header is filled asynchronously; reading it before the title is non-empty would see
        // blank text.
        TestApp.waitUntil { header.tvNavheaderTitle.text.isNotEmpty() }

        assertEquals("Riverside Elementary School", header.tvNavheaderTitle.text.toString())
        assertEquals("ben.carter@riverside.test", header.tvNavheaderEmail.text.toString())
        assertEquals("Riverside Elementary School", PreferencesProvider.schoolName)
        // The same name appears in the header and in PreferencesProvider, and this GET is where it
        // was loaded from.
        assertEquals(true, server.requests.any { it.method == "GET" && it.path == "v1/schools/me" })
        // The logo thumbnail (served by the server, or from Glide's cache) replaces the launcher icon.
        TestApp.waitUntil { header.ivNavheaderImage.drawable.let { it is BitmapDrawable && shadowOf(it).createdFromResId != R.mipmap.ic_launcher_round } }
        val toolbar = activity.toolbarMain
        // Before any drawer pick, the toolbar shows the Home title.
        assertEquals(activity.getString(R.string.item_title_home), toolbar.title)

        activity.drawerLayout.openDrawer(GravityCompat.START)
        val menu = activity.navigationView.menu
        // Compares titles by position, so reordering the menu breaks this line.
        assertEquals(listOf("Home", "Contacts", "Calendar", "Photos", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        menu.performIdentifierAction(R.id.itemContacts, 0)
        // The switch waits for the drawer to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The class is compared by simple name, and the wait covers a fragment transaction that is
        // still pending.
        TestApp.waitUntil { activity.supportFragmentManager.findFragmentById(R.id.flContainer)?.javaClass?.simpleName == "ContactFragment" }
        assertEquals(activity.getString(R.string.item_title_contacts), toolbar.title)

        // More is the one item that switches at once.
        menu.performIdentifierAction(R.id.itemMore, 0)
        // idle() runs only tasks already due and moves no time, so this passes only if More
        // switches without the drawer delay.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("MoreFragment", activity.supportFragmentManager.findFragmentById(R.id.flContainer)?.javaClass?.simpleName)
        assertEquals(activity.getString(R.string.item_title_more), toolbar.title)
    }
}
