/*
 * Robolectric tests for the notification history and its date window, signed in through TestApp.
 * openHistory builds a MainActivity and goes through the drawer's More screen. changeDate opens
 * the period editor from the toolbar, and done applies it and waits for a new history request. The
 * tests check the paging query, the detail dialog over the blur, the dates sent with and without
 * picking, the back stack, and that paging stops after a short page. Times are compared within a
 * minute because DateTime() is read at a different moment than the app reads it.
 */
package com.dalrarel.ui.screens.main

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.ui.screens.main.more.MoreFragment
import com.dalrarel.ui.screens.main.more.history.HistoryFragment
import com.dalrarel.ui.screens.main.more.history.change_date.ChangeDateFragment
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_main_change_date.*
import kotlinx.android.synthetic.main.item_notification_detail.*
import kotlinx.android.synthetic.main.item_notification_history.view.*
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private val server = TestApp.server
    /**
     * The format in which fromDate and toDate are sent, used to parse them back.
     */
    private val sent = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")

    @Before
    fun setUp() {
        TestApp.signInAsBen()
        server.clearRequests()
    }

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * Titles of the attached rows, in list order.
     */
    private fun MainActivity.titles() = list().let { l -> (0 until l.childCount).map { l.getChildAt(it).tvNotificationTitle.text.toString() } }

    private fun historyRequests() = server.requests.filter { it.path == "v1/notifications/history/app" }

    /** Drawer More, then the history row. */
    private fun openHistory(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navigationView.menu.performIdentifierAction(R.id.itemMore, 0)
        TestApp.waitUntil { activity.findViewById<View>(R.id.llMoreNotificationsHistory) != null }
        activity.findViewById<View>(R.id.llMoreNotificationsHistory)!!.performClick()
        TestApp.waitUntil { activity.findViewById<View>(R.id.llNotificationsHistoryContainer) != null }
        return activity
    }

    private fun MainActivity.changeDate() {
        TestApp.waitUntil { findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.actionChangeDate) != null }
        findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.actionChangeDate, 0)
        TestApp.waitUntil { findViewById<View>(R.id.llDateFrom) != null }
    }

    private fun MainActivity.done() {
        TestApp.waitUntil { findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.actionDone) != null }
        // Counts the history requests before the click, so the wait needs a new request and not
        // one already recorded.
        historyRequests().size.let { before ->
            findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.actionDone, 0)
            TestApp.waitUntil { historyRequests().size > before && findViewById<View>(R.id.llNotificationsHistoryContainer) != null }
        }
    }

    /** Opens a picker, checks its window and picks [date]. */
    private fun MainActivity.pick(row: View, date: DateTime) {
        row.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker allows dates from 30 days ago to 8 days ago, each edge within a minute of the
        // expected value.
        assertTrue(Math.abs(dialog.datePicker.minDate - DateTime().minusDays(30).millis) < 60_000)
        assertTrue(Math.abs(dialog.datePicker.maxDate - DateTime().minusDays(8).millis) < 60_000)
        // Joda numbers months 1 to 12 and the picker 0 to 11, so 1 is subtracted; for example,
        // March is 3 in Joda and 2 in the picker.
        dialog.updateDate(date.year, date.monthOfYear - 1, date.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the date set callback before the caller checks the shown
        // text.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun historyListsNotificationsAndOpensDetail() {
        val activity = openHistory()

        assertEquals("Science fair today", activity.titles().first())
        val first = historyRequests().first()
        // The first load asks for 8 items from offset 0 and sends no date window.
        assertEquals("8", first.queryParams["limit"])
        assertEquals("0", first.queryParams["offset"])
        assertEquals(null, first.queryParams["fromDate"])
        // Accept-Language follows the app language.
        assertEquals("en", first.getHeader("Accept-Language"))

        activity.list().getChildAt(1).llNotificationsHistoryContainer.performClick()
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Football practice moved", ShadowDialog.getLatestDialog().tvNotificationsDetailTitle.text.toString())
        // The detail dialog is shown over the blur view, which is visible and has a background
        // set.
        assertEquals(View.VISIBLE, activity.blBlur.visibility)
        assertNotNull(activity.blBlur.background)
    }

    @Test
    fun changedDatesAreShownAndSent() {
        val activity = openHistory()
        activity.changeDate()
        val from = DateTime().minusDays(25)
        val to = DateTime().minusDays(10)

        activity.pick(activity.llDateFrom, from)
        activity.pick(activity.llDateTo, to)
        assertEquals(DateTimeFormat.forPattern("dd MMM YYYY").print(from), activity.tvDateFrom.text.toString())
        assertEquals(DateTimeFormat.forPattern("dd MMM YYYY").print(to), activity.tvDateTo.text.toString())
        activity.done()

        val request = historyRequests().last()
        // Only the date part is compared, since the time of day sent may differ from the picked
        // one.
        assertTrue(request.queryParams["fromDate"]!!.startsWith(from.toString("yyyy-MM-dd'T'")))
        assertTrue(request.queryParams["toDate"]!!.startsWith(to.toString("yyyy-MM-dd'T'")))
        assertEquals(listOf("Book fair", "Pizza Friday"), activity.titles())
    }

    @Test
    fun doneWithoutPickingSendsTheWindowEdges() {
        val activity = openHistory()
        activity.changeDate()
        val now = DateTime()
        activity.done()

        val request = historyRequests().last()
        val fromSent = sent.parseDateTime(request.queryParams["fromDate"])
        val toSent = sent.parseDateTime(request.queryParams["toDate"])
        // With nothing picked, the sent window is the picker's edges, 30 and 8 days ago.
        assertTrue(Math.abs(fromSent.millis - now.minusDays(30).millis) < 60_000)
        assertTrue(Math.abs(toSent.millis - now.minusDays(8).millis) < 60_000)
        assertEquals(listOf("Bus route change", "Book fair", "Pizza Friday"), activity.titles())

        // Back and the X show one screen at a time: Change period, the history, More.
        assertTrue(activity.back() is ChangeDateFragment)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.shown() is HistoryFragment)
        assertTrue(activity.back() is MoreFragment)
    }

    private fun MainActivity.back(): Fragment? {
        onBackPressed()
        return shown()
    }

    /** The one screen in the container. */
    private fun MainActivity.shown(): Fragment? {
        TestApp.waitUntil { true }
        // Exactly one view in the container, so one screen is shown at a time.
        assertEquals(1, findViewById<ViewGroup>(R.id.flContainer)!!.childCount)
        return supportFragmentManager.findFragmentById(R.id.flContainer)
    }

    @Test
    fun pagingStopsAfterShortPage() {
        val activity = openHistory()
        // School 1 has 9 notifications: a page of 8, then a short page of 1.
        activity.list().scrollToPosition(7)
        // Scrolling to row 7, the eighth, loads the second page. An item count of 9 means it has
        // arrived.
        TestApp.waitUntil { activity.list().adapter!!.itemCount == 9 }
        activity.list().scrollToPosition(8)
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep leaves room for any delayed load, and idling on both sides runs its main
        // thread work. Only then are the offsets checked for a third request.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("0", "8"), historyRequests().map { it.queryParams["offset"] })
    }
}
