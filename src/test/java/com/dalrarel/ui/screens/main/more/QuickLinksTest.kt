/*
 * Tests the quick links screen: server order, storing that order in the local link store,
 * reordering by drag, and loading further pages. setUp waits for the database and deletes every
 * stored link, so each test starts with no saved order. openQuickLinks goes through More and waits
 * for a minimum row count, and saved() reads the store sorted by position. Asserts compare link
 * ids with their stored positions to show that the displayed order and the stored order agree.
 */
package com.dalrarel.ui.screens.main.more

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.models.link.Link
import com.dalrarel.models.link.LinkModel
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.ui.screens.main.more.MoreScreens.await
import com.dalrarel.ui.screens.main.more.MoreScreens.find
import com.dalrarel.ui.screens.main.more.MoreScreens.requests
import com.dalrarel.ui.screens.main.more.MoreScreens.rows
import com.dalrarel.ui.screens.main.more.MoreScreens.texts
import com.dalrarel.ui.screens.main.more.link.QuickLinksFragment
import com.fasterxml.jackson.databind.node.ObjectNode
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuickLinksTest {

    /**
     * A getter, so each use asks ProviderInjector again instead of holding the first provider it
     * returned.
     */
    private val links get() = ProviderInjector.getLinkProvider()

    @Before
    fun setUp() {
        TestApp.awaitDatabase()
        // Runs on the io scheduler, and blockingFirst waits until the delete emits, so the store
        // is empty before any test starts.
        links.deleteAllLinks().subscribeOn(Schedulers.io()).blockingFirst()
    }

    /**
     * The default of 3 matches the tests that read the first three rows. The paging test raises it
     * to 30 so that the whole first page is present.
     */
    private fun openQuickLinks(activity: MainActivity, atLeast: Int = 3): RecyclerView {
        MoreScreens.openDrawerItem(activity, R.id.itemMore)
        MoreScreens.click(await(activity, MoreFragment::class.java), R.id.llMoreQuickLinks)
        val list = await(activity, QuickLinksFragment::class.java).find<RecyclerView>(R.id.recyclerView)
        TestApp.waitUntil { list.adapter!!.itemCount >= atLeast }
        return list
    }

    /**
     * Blocks the test thread until the store emits its current links, ordered by their position
     * field.
     */
    private fun saved(): List<Link> = links.getLinksSortedByPosition().subscribeOn(Schedulers.io()).blockingFirst()

    @Test
    fun linksAreListedAndATapOpensACustomTab() {
        val activity = MoreScreens.signInAndStartMain()
        TestApp.server.clearRequests()
        val list = openQuickLinks(activity)

        assertEquals(listOf("School website", "Lunch menu", "Term dates"), texts(list, R.id.tvLinkName).take(3))
        assertEquals("https://example.org/riverside/menu", texts(list, R.id.tvLink)[1])
        // One request for a first page of 30 at offset 0.
        assertEquals("limit=30&offset=0", requests("GET", "v2/links").single().query)
        // Each loaded link is stored with its list index as its position: ids 1, 2 and 3 get
        // positions 0, 1 and 2.
        assertEquals(listOf(1L to 0, 2L to 1, 3L to 2), saved().take(3).map { it.id to it.position })

        rows(list)[1].performClick()
        // The tap on "Lunch menu" sends a PATCH for link id 2. The browser intent is read only
        // after that PATCH arrives.
        TestApp.waitUntil { requests("PATCH", "v2/links/2").isNotEmpty() }
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://example.org/riverside/menu", tab.dataString)
        assertEquals(MoreScreens.BROWSER, tab.`package`)

        // Pull to refresh reloads the same order.
        (MoreScreens.current(activity) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Requests were cleared once, before the first load, so a count of 2 means exactly one
        // reload.
        TestApp.waitUntil { requests("GET", "v2/links").size == 2 && list.adapter!!.itemCount >= 3 }
        assertEquals(listOf("School website", "Lunch menu", "Term dates"), texts(list, R.id.tvLinkName).take(3))
    }

    @Test
    fun newLinksFromTheServerArePlacedAfterTheSavedOnes() {
        // Link 3 is stored at position 0 and link 1 at position 1. Link 2 is not stored, so it
        // arrives from the server as a new link.
        links.updateRange(listOf(LinkModel(id = 3, schoolId = 1, title = "Term dates", link = "https://example.org/riverside/terms", position = 0),
                LinkModel(id = 1, schoolId = 1, title = "School website", link = "https://example.org/riverside", position = 1)))
                .subscribeOn(Schedulers.io()).blockingFirst()
        val list = openQuickLinks(MoreScreens.signInAndStartMain())

        assertEquals(listOf("Term dates", "School website", "Lunch menu"), texts(list, R.id.tvLinkName).take(3))
        // The new link 2 takes position 2, after the two saved ones, and the saved ones keep their
        // order.
        assertEquals(listOf(3L to 0, 1L to 1, 2L to 2), saved().take(3).map { it.id to it.position })
    }

    @Test
    fun draggedLinkKeepsItsNewPlace() {
        val activity = MoreScreens.signInAndStartMain()
        val list = openQuickLinks(activity)
        // The drag must act on stored rows, so the test waits until the load has written at least
        // three of them.
        TestApp.waitUntil { saved().size >= 3 }

        // Moving row 0 down to row 2 gives the id order 2, 3, 1.
        drag(list, from = 0, to = 2)

        TestApp.waitUntil { saved().take(3).map { it.id } == listOf(2L, 3L, 1L) }
        // Positions are renumbered without gaps after the move.
        assertEquals(listOf(0, 1, 2), saved().take(3).map { it.position })
        // Shown in that order when the screen is opened again.
        val again = openQuickLinks(MoreScreens.signInAndStartMain())
        assertEquals(listOf("Lunch menu", "Term dates", "School website"), texts(again, R.id.tvLinkName).take(3))
    }

    @Test
    fun scrollingNearTheEndLoadsTheNextPageUntilAShortOne() {
        // After the extra links, the wait for 43 rows expects a first page of 30 and a second page
        // of at least 13.
        addServerLinks(40)
        val activity = MoreScreens.signInAndStartMain()
        TestApp.server.clearRequests()
        val list = openQuickLinks(activity, atLeast = 30)
        // The GET count after the first page, so that a further page request shows up as total +
        // 1.
        val total = requests("GET", "v2/links").size

        rows(list, height = 600)
        // An offset far beyond the content scrolls to the end, where the near-end check asks for
        // the next page.
        list.scrollBy(0, 100_000)
        TestApp.waitUntil { list.adapter!!.itemCount >= 43 }
        // The second page starts at offset 30, the size of the first page.
        assertEquals("limit=30&offset=30", requests("GET", "v2/links").last().query)

        rows(list, height = 600)
        list.scrollBy(0, 100_000)
        // A condition that already holds, so only one pass of the wait helper runs before the
        // count is read.
        TestApp.waitUntil { true }
        // The second page was shorter than 30, so paging stopped.
        assertEquals(total + 1, requests("GET", "v2/links").size)
    }

    /** Presses the drag handle of row [from] and moves it down over the rows below, one by one. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        val row = rows(list)[from]
        val handle = row.find<View>(R.id.ivDrag)
        // handle.left and handle.top are relative to the handle's parent, so this gives the
        // handle's centre in list coordinates only when the handle sits directly in the row.
        val x = row.left + handle.left + handle.width / 2f
        var y = row.top + handle.top + handle.height / 2f
        // Every event uses the same down time and event time.
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Each step moves a third of a row height. For from 0 to 2 that is 7 steps, about 2.33 row
        // heights, so the row passes a little beyond row 2.
        repeat((to - from) * 3 + 1) {
            y += row.height / 3f
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0))
            rows(list)
            // Lets the main looper run for 20 ms, so each move is handled before the next one is
            // sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        // A full second of idling lets the drop finish and the new order reach the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** More links of Ben's school on the stand-in server, so that the list has a second page. */
    private fun addServerLinks(count: Int) {
        val serverLinks = TestApp.serverList("links")
        // More than 10 links means an earlier test already added them to the shared server list,
        // so they are not added twice and the page sizes stay the same.
        if (serverLinks.size() > 10) return
        repeat(count) {
            // A deep copy of the first link keeps its school and other fields; only id, title and
            // URL change, to ids 100 to 139 for count 40.
            val link = (serverLinks[0] as ObjectNode).deepCopy()
            link.put("id", 100 + it).put("title", "Club ${100 + it}").put("link", "https://example.org/club/${100 + it}")
            serverLinks.add(link)
        }
    }
}
