/*
 * A Robolectric test for the notification category settings, reached from the drawer. setUp signs
 * in a new guest with a random id through the user provider, blocking on an io thread, so the
 * subscriptions this test changes belong to no other test. openCustomize builds a fresh
 * MainActivity each time and waits for each screen before tapping. The test toggles one category,
 * checks the request that is sent, and then opens the screen again to see that the server kept the
 * change.
 */
package com.dalrarel.ui.screens.main

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.SectionIndexer
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.item_category.view.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class CustomizeTest {

    private val server = TestApp.server

    @Before
    fun setUp() {
        SUserSession.clear()
        PreferencesProvider.clearSession()
        TestApp.awaitDatabase()
        // A new guest of school 1 starts subscribed to all four categories, and no other test uses it.
        ProviderInjector.getUserProvider().guestAuth(UUID.randomUUID().toString(), 1, 3)
                .subscribeOn(Schedulers.io()).blockingFirst()
    }

    /** Drawer More, then Customize notifications. */
    private fun openCustomize(): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navigationView.menu.performIdentifierAction(R.id.itemMore, 0)
        // Opening More fills the container later, so waitUntil polls for the row before clicking
        // it.
        TestApp.waitUntil { activity.findViewById<View>(R.id.llMoreCustomizeNotifications) != null }
        activity.findViewById<View>(R.id.llMoreCustomizeNotifications)!!.performClick()
        // llItemContainer sits in the category rows, so finding one means the list has loaded.
        TestApp.waitUntil { activity.findViewById<View>(R.id.llItemContainer) != null }
        return activity to activity.findViewById<RecyclerView>(R.id.recyclerView)!!
    }

    /**
     * Only the attached child views are returned. That covers all rows here, since there are four.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun categoriesAreSortedAndAToggleIsSentAndKept() {
        val (activity, list) = openCustomize()

        assertEquals(activity.getString(R.string.toolbar_title_main_customize), activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
        assertEquals(listOf("Cafeteria", "Events", "Sports", "Transport"), list.rows().map { it.tvTitle.text.toString() })
        assertEquals(listOf(true, true, true, true), list.rows().map { it.cbSelect.isChecked })
        // Each section is a pair of a letter and a flag. Only the letters flagged true are
        // compared.
        val sections = (list.adapter as SectionIndexer).sections.map { it as android.util.Pair<*, *> }
        assertEquals(listOf("C", "E", "S", "T"), sections.filter { it.second == true }.map { it.first })

        server.clearRequests()
        // Tapping a checked row unsubscribes from it: one POST with the category id 2 in the path
        // and subscribe set to false.
        list.rows().first { it.tvTitle.text == "Sports" }.llItemContainer.performClick()
        TestApp.waitUntil { server.requests.isNotEmpty() }
        val request = server.requests.single()
        assertEquals("POST v1/notifications/categories/2", "${request.method} ${request.path}")
        assertEquals(false, com.fasterxml.jackson.databind.ObjectMapper().readTree(request.body)["subscribe"].asBoolean())

        // Opened again, the list comes from the server with the change kept.
        val (_, again) = openCustomize()
        assertEquals(listOf(true, true, false, true), again.rows().map { it.cbSelect.isChecked })
    }
}
