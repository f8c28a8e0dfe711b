/*
 * Robolectric tests for the home feed in MainActivity: card content, the detail dialog, paging,
 * and the empty message. setUp resets the session and preferences and sets the language to
 * English. Each test signs in on its own, as the seeded staff user through login or as a new
 * guest, blocking on an io thread. openHome builds a fresh MainActivity and waits until rows or
 * the empty container appear. feedOffsets reads back the offsets the feed asked for, in order.
 */
package com.dalrarel.ui.screens.main

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.models.notifications.CategoryModel
import com.dalrarel.models.notifications.NotificationModel
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_main_home.*
import kotlinx.android.synthetic.main.item_notification.view.*
import kotlinx.android.synthetic.main.item_notification_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val server = TestApp.server

    @Before
    fun setUp() {
        SUserSession.clear()
        PreferencesProvider.clearSession()
        PreferencesProvider.appLang = "en"
        TestApp.awaitDatabase()
    }

    /**
     * Blocks until the provider's first emission, so the session is set before any activity is
     * built.
     */
    private fun login() = ProviderInjector.getUserProvider().login("ben.carter@riverside.test", "Ben2024!")
            .subscribeOn(Schedulers.io()).blockingFirst()

    private fun openHome(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Either condition ends the wait, so the same helper also serves the empty feed test.
        TestApp.waitUntil { activity.recyclerView.childCount > 0 || activity.flContainerEmptyData.visibility == View.VISIBLE }
        return activity
    }

    /**
     * first throws if no attached row has that title.
     */
    private fun RecyclerView.row(title: String) = (0 until childCount).map { getChildAt(it) }.first { it.tvTitle.text == title }

    private fun feedOffsets() = server.requests.filter { it.path == "v1/notifications/app" }.map { it.queryParams["offset"] }

    @Test
    fun feedShowsCategoryAgeDotAndDateAndRefreshes() {
        login()
        server.clearRequests()
        val activity = openHome()

        val today = activity.recyclerView.row("Science fair today")
        assertEquals("Events", today.tvGrade.text.toString())
        assertTrue(today.tvDate.text.startsWith("Today "))
        // Today's event has the light green dot. The cancelled one from yesterday shows the
        // canceled label in place of its category and a grey dot.
        assertEquals(R.drawable.shape_oval_light_green, shadowOf(today.vPoint.background).createdFromResId)
        val canceled = activity.recyclerView.row("Choir concert cancelled")
        assertEquals(activity.getString(R.string.canceled_event), canceled.tvGrade.text.toString())
        assertTrue(canceled.tvDate.text.startsWith("Yesterday "))
        assertEquals(R.drawable.shape_oval_cool_grey, shadowOf(canceled.vPoint.background).createdFromResId)
        val first = server.requests.first { it.path == "v1/notifications/app" }
        // The feed asks for pages of 5.
        assertEquals("5", first.queryParams["limit"])
        assertEquals("en", first.getHeader("Accept-Language"))

        // Pull to refresh starts again from the first page.
        server.clearRequests()
        (activity.supportFragmentManager.findFragmentById(R.id.flContainer) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A page the first list was still loading may arrive too; the refresh must ask for offset 0.
        TestApp.waitUntil { "0" in feedOffsets() && !activity.swipeRefresh.isRefreshing }
    }

    @Test
    fun tapOnCardOpensDetailOverBlur() {
        login()
        val activity = openHome()

        activity.recyclerView.row("Football practice moved").llNotificationItem.performClick()
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Football practice moved", dialog.tvNotificationsDetailTitle.text.toString())
        assertEquals("Practice starts at 16:30 today.", dialog.tvNotificationsDetailMessage.text.toString())
        assertEquals("Sports", dialog.tvGrade.text.toString())
        assertTrue(dialog.tvNotificationsDetailSentAt.text.startsWith("Today "))
        assertEquals(View.VISIBLE, activity.blBlur.visibility)
        dialog.dismiss()
        TestApp.waitUntil { activity.blBlur.visibility != View.VISIBLE }

        // A card without a sent date is shown as sent now.
        activity.openNotificationsDetails(NotificationModel(name = "Undated", categories = listOf(CategoryModel(name = "Sports"))))
        // Waits for a dialog other than the one dismissed above.
        TestApp.waitUntil { ShadowDialog.getLatestDialog() != dialog }
        assertEquals(R.drawable.shape_oval_light_green, shadowOf(ShadowDialog.getLatestDialog().vPoint.background).createdFromResId)
    }

    @Test
    fun pagingStopsAfterShortPage() {
        login()
        server.clearRequests()
        val activity = openHome()
        // Ben sees 8 notifications: a full page of 5, then a short page of 3.
        activity.recyclerView.scrollToPosition(4)
        TestApp.waitUntil { activity.recyclerView.adapter!!.itemCount == 8 }
        activity.recyclerView.scrollToPosition(7)
        TestApp.waitUntil { true }

        // Exactly two pages were asked for. Since the short page held fewer than 5 items, no third
        // request followed.
        assertEquals(listOf("0", "5"), feedOffsets())
    }

    @Test
    fun emptyFeedShowsNoSubscriptionText() {
        // A guest of school 2 who leaves its only category has nothing to read.
        ProviderInjector.getUserProvider().guestAuth(UUID.randomUUID().toString(), 2, 3)
                .subscribeOn(Schedulers.io()).blockingFirst()
        // Unsubscribes from category 5, which the comment above says is the school's only one, so
        // the feed has nothing to show.
        ProviderInjector.getCategoryCustomizeProvider().postCategoryCustomizeListSubscribe(5, false)
                .subscribeOn(Schedulers.io()).blockingFirst()

        val activity = openHome()

        assertEquals(View.VISIBLE, activity.flContainerEmptyData.visibility)
        // The empty state explains that there are no subscriptions, using the no_subscribe string.
        assertEquals(activity.getString(R.string.no_subscribe), activity.tvEmptyData.text.toString())
    }
}
