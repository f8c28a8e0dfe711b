/*
 * Robolectric tests of the contacts screens, built on MoreScreens helpers. The titles list must
 * show Administration, Counselors and Teachers. A title opens a list of contacts ordered by first
 * name, with sticky letter headers and an A to Z index. Tapping a row's letter icon posts to
 * v1/contacts/{id} and opens a mailto view only when the contact has an email. The titles must
 * also appear just once after the activity is recreated or the list is pulled to refresh.
 */
package com.dalrarel.ui.screens.main.contact

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.SectionIndexer
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.ui.screens.main.contact.contacts_by_title.ContactsByTitleFragment
import com.dalrarel.ui.screens.main.more.MoreScreens
import com.dalrarel.ui.screens.main.more.MoreScreens.await
import com.dalrarel.ui.screens.main.more.MoreScreens.find
import com.dalrarel.ui.screens.main.more.MoreScreens.requests
import com.dalrarel.ui.screens.main.more.MoreScreens.rows
import com.dalrarel.ui.screens.main.more.MoreScreens.texts
import com.fasterxml.jackson.databind.node.ObjectNode
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContactsTest {

    /**
     * Opens Contacts from the drawer, checks the three titles in any order, taps one and waits
     * until the per-title list has rows.
     */
    private fun openTitle(activity: MainActivity, title: String): RecyclerView {
        MoreScreens.openDrawerItem(activity, R.id.itemContacts)
        val titles = await(activity, ContactFragment::class.java).find<RecyclerView>(R.id.recyclerView)
        TestApp.waitUntil { titles.adapter!!.itemCount > 0 }
        assertEquals(listOf("Administration", "Counselors", "Teachers"), texts(titles, R.id.tvContact).sorted())
        rows(titles).first { it.find<TextView>(R.id.tvContact).text == title }.performClick()
        val list = await(activity, ContactsByTitleFragment::class.java).find<RecyclerView>(R.id.rvIndexBar)
        TestApp.waitUntil { list.adapter!!.itemCount > 0 }
        return list
    }

    @Test
    fun titleShowsItsContactsByLetterAndTheLetterIconMailsOne() {
        val activity = MoreScreens.signInAndStartMain()
        TestApp.server.clearRequests()
        val list = openTitle(activity, "Teachers")

        // Rows read "last, first" and sort by first name: Adam, Carlos, Maria, Zoe.
        assertEquals(listOf("Brown, Adam", "Diaz, Carlos", "Lopez, Maria", "Adams, Zoe"), texts(list, R.id.tvContact))
        assertEquals("Teachers", MoreScreens.current(activity)!!.view!!.find<android.support.v7.widget.Toolbar>(R.id.toolbar).title)
        // Sticky letter headers and the A to Z bar.
        val headers = list.getItemDecorationAt(0) as StickyRecyclerHeadersDecoration
        // The row at position 1 (Diaz, Carlos) gets the header letter C.
        assertEquals("C", headers.getHeaderView(list, 1).find<TextView>(R.id.tvDigit).text)
        val bar = list.adapter as SectionIndexer
        // Each section is a letter paired with a flag; only letters that have contacts carry true.
        assertEquals(listOf("A", "C", "M", "Z"), bar.sections.map { it as android.util.Pair<*, *> }.filter { it.second == true }.map { it.first })
        // 'M' - 'A' is section 12, and its first row is position 2, Lopez, Maria.
        assertEquals(2, bar.getPositionForSection('M' - 'A'))

        // Row 2 is Maria Lopez, contact 3, so the POST goes to v1/contacts/3 and the mail opens
        // her address.
        rows(list)[2].find<android.view.View>(R.id.ivLetter).performClick()
        TestApp.waitUntil { requests("POST", "v1/contacts/3").isNotEmpty() }
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:maria.lopez@riverside.test", mail.dataString)
    }

    @Test
    fun contactWithoutEmailIsReportedButNoMailOpens() {
        // One contact has an empty first name: it comes first, under a header of its own.
        val contacts = TestApp.serverList("contacts")
        contacts.add((contacts[4] as ObjectNode).deepCopy().put("id", 50).put("firstName", "").put("lastName", "Dunn"))
        try {
            val activity = MoreScreens.signInAndStartMain()
            TestApp.server.clearRequests()
            val list = openTitle(activity, "Administration")
            // drop(1) skips the Dunn row, which sorts first because of the empty first name.
            assertEquals(listOf("Evans, Brian", "Clark, Helen"), texts(list, R.id.tvContact).drop(1))

            // Row 1 is now Evans, Brian, contact 6; the tap is still posted but no mail view
            // starts.
            rows(list)[1].find<android.view.View>(R.id.ivLetter).performClick()
            TestApp.waitUntil { requests("POST", "v1/contacts/6").isNotEmpty() }
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            contacts.remove(contacts.size() - 1)
        }
    }

    /** The titles as the list lays them out in its own frames. */
    private fun shownTitles(titles: RecyclerView): List<String> {
        // Lets the list lay itself out for 20 ms rather than forcing a tall layout, so a
        // duplicated title would show as an extra row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return (0 until titles.childCount).map { titles.getChildAt(it).find<TextView>(R.id.tvContact).text.toString() }.sorted()
    }

    @Test
    fun aRecreatedScreenShowsTheTitlesOnce() {
        TestApp.signInAsBen()
        // The controller is kept so the same activity can be recreated later.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        MoreScreens.openDrawerItem(main.get(), R.id.itemContacts)
        TestApp.waitUntil { shownTitles(await(main.get(), ContactFragment::class.java).find(R.id.recyclerView)).size == 3 }
        TestApp.server.clearRequests()

        main.recreate()
        val titles = await(main.get(), ContactFragment::class.java).find<RecyclerView>(R.id.recyclerView)
        // The recreated screen is ready once it has requested the titles again and the refresh
        // indicator has stopped.
        TestApp.waitUntil { requests("GET", "v1/staff/admins/titles").isNotEmpty() && !(MoreScreens.current(main.get())!!.view!!
                .find<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) }
        // Three titles, not six: reloading replaces the list rather than appending to it.
        assertEquals(listOf("Administration", "Counselors", "Teachers"), shownTitles(titles))
    }

    @Test
    fun pullToRefreshReloadsTheTitlesInsteadOfAddingThem() {
        val activity = MoreScreens.signInAndStartMain()
        MoreScreens.openDrawerItem(activity, R.id.itemContacts)
        val titles = await(activity, ContactFragment::class.java).find<RecyclerView>(R.id.recyclerView)
        TestApp.waitUntil { shownTitles(titles) == listOf("Administration", "Counselors", "Teachers") }
        TestApp.server.clearRequests()

        (MoreScreens.current(activity) as ContactFragment).onRefresh()
        TestApp.waitUntil { requests("GET", "v1/staff/admins/titles").isNotEmpty() &&
                shownTitles(titles) == listOf("Administration", "Counselors", "Teachers") }
    }
}
