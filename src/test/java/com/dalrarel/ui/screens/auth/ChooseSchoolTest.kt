/*
 * Robolectric tests drive the school chooser against the shared TestApp server and count the GET
 * v1/schools requests it sends. The first test follows one flow in order: the first page with
 * limit 30 and offset 0, a search sent only after typing pauses, the empty message, pull to
 * refresh, and a tap that opens the role screen. The second test grows the server's school list so
 * it fills a page exactly, and it restores the list in finally so later tests see the seed data.
 */
package com.dalrarel.ui.screens.auth

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.ui.screens.auth.AuthScreens.schoolNames
import com.dalrarel.ui.screens.auth.AuthScreens.waitFor
import com.dalrarel.ui.screens.auth.choose_role.ChooseRoleFragment
import com.dalrarel.ui.screens.auth.choose_school.ChooseSchoolFragment
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseSchoolTest {

    private val server = TestApp.server

    /**
     * Keeps only the school list calls, so other requests the screen sends do not change the
     * counts below.
     */
    private fun schoolRequests() = server.requests.filter { it.method == "GET" && it.path == "v1/schools" }

    @Test
    fun schoolsAreListedSearchedAfterThePauseAndRefreshed() {
        server.clearRequests()
        val auth = AuthScreens.start()
        val list = AuthScreens.waitForScreen<ChooseSchoolFragment>(auth)
        waitFor { "Riverside Elementary School" in schoolNames(list) }
        // single() fails the test if the first page was asked for more than once.
        assertEquals(mapOf("limit" to "30", "offset" to "0"), schoolRequests().single().queryParams)

        // Typing goes to the server once, after the pause.
        server.clearRequests()
        val search = list.requireViewById<EditText>(R.id.etSearchInput)
        // The three texts are set back to back, inside the pause, so only the last one, "High",
        // should reach the server as q.
        listOf("H", "Hi", "High").forEach { search.setText(it) }
        waitFor { schoolNames(list) == listOf("Riverside High School") }
        assertEquals(listOf("High"), schoolRequests().map { it.queryParams["q"] })

        search.setText("Nowhere")
        waitFor { list.requireViewById<View>(R.id.flContainerEmptyData).visibility == View.VISIBLE }
        // The empty text is the no_schools string formatted with the query, so it names the search
        // that found nothing.
        assertEquals(auth.getString(R.string.no_schools, "Nowhere"), list.requireViewById<TextView>(R.id.tvEmptyData).text.toString())

        // Pull to refresh asks again for the same query.
        server.clearRequests()
        (AuthScreens.screen(auth) as ChooseSchoolFragment).onRefresh()
        waitFor { schoolRequests().isNotEmpty() }
        // The refresh keeps the current search text, so it sends the same q and does not reset to
        // the full list.
        assertEquals("Nowhere", schoolRequests().single().queryParams["q"])

        // A tap on a school opens its role screen.
        search.setText("")
        waitFor { "Hillcrest Middle School" in schoolNames(list) }
        // Rows and names come back in the same order, so the index of a name picks its row view.
        AuthScreens.schoolRows(list)[schoolNames(list).indexOf("Hillcrest Middle School")].performClick()
        val role = AuthScreens.waitForScreen<ChooseRoleFragment>(auth)
        assertEquals("Hillcrest Middle School", role.requireViewById<TextView>(R.id.tvSchoolName).text.toString())
    }

    @Test
    fun aFullLastPageKeepsTheListAndATapWhileItUpdatesIsIgnored() {
        val schools = TestApp.serverList("schools")
        // Each copy of the first seed school gets id 200 + i and its own name, for 25 extra
        // schools.
        repeat(25) { schools.add((schools[0] as ObjectNode).deepCopy().put("id", 200 + it).put("name", "Extra School $it")) }
        try {
            server.clearRequests()
            val auth = AuthScreens.start()
            val list = AuthScreens.waitForScreen<ChooseSchoolFragment>(auth)
            // 30 schools fill the first page exactly, so the next page comes back empty.
            waitFor { schoolNames(list).isNotEmpty() }
            val recycler = list.requireViewById<RecyclerView>(R.id.recyclerView)
            // Scrolling to row 29, the last of 30, makes the screen ask for the next page at
            // offset 30.
            recycler.scrollToPosition(29)
            // Both conditions are needed: the second request must be sent and the refresh
            // indicator stopped, so the empty page has been handled before the asserts.
            waitFor { schoolRequests().size == 2 && !list.requireViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing }
            assertEquals("30", schoolRequests().last().queryParams["offset"])
            assertTrue(list.requireViewById<View>(R.id.flContainerEmptyData).visibility != View.VISIBLE)

            // Rebinding the adapter just before the click makes the tap land during an update. The
            // assertion expects the chooser to stay shown.
            recycler.adapter!!.notifyDataSetChanged()
            AuthScreens.schoolRows(list)[0].performClick()
            assertTrue(AuthScreens.screen(auth) is ChooseSchoolFragment)
        } finally {
            // Removes from the end the 25 schools added above, and does so even when an assertion
            // failed, because the list belongs to the shared server.
            repeat(25) { schools.remove(schools.size() - 1) }
        }
    }
}
