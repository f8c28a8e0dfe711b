/*
 * Checks two date helpers against notification times placed on calendar days relative to now.
 * getDisplayedDate must give "Today" or "Yesterday" with a 12-hour time, or a dd MMM, yyyy date
 * for anything older. changePointViewBackground must set a green, orange or burnt sienna oval on a
 * view by the same day rule.
 */
package com.dalrarel.ui.screens.main

import android.view.View
import com.dalrarel.R
import com.dalrarel.util.changePointViewBackground
import com.dalrarel.util.getDisplayedDate
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The cards of the home feed and the history tell a notification's age by calendar day.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationDateRulesTest {

    /**
     * Pinned to 08:30 today, so the expected "Today 08:30 AM" is exact and the other cases only
     * change the day and time.
     */
    private val today = DateTime().withTime(8, 30, 0, 0)

    @Test
    fun dateTextReadsTodayYesterdayOrTheDate() {
        assertEquals("Today 08:30 AM", getDisplayedDate(today))
        // Calendar days count, not 24-hour spans: late last night is still "Yesterday".
        assertEquals("Yesterday 11:59 PM", getDisplayedDate(today.minusDays(1).withTime(23, 59, 0, 0)))
        // Midnight at the very start of yesterday is still "Yesterday", so the day boundary is
        // inclusive.
        assertEquals("Yesterday 12:00 AM", getDisplayedDate(today.minusDays(1).withTime(0, 0, 0, 0)))
        // The expected text uses the same pattern as the helper's older-date output, so the test
        // holds on any run date.
        assertEquals(today.minusDays(2).toString("dd MMM, yyyy"), getDisplayedDate(today.minusDays(2).withTime(23, 59, 0, 0)))
    }

    @Test
    fun ageDotIsGreenTodayOrangeYesterdayAndRedBrownOlder() {
        // One View serves every case; each call replaces its background.
        val dot = View(RuntimeEnvironment.getApplication())
        fun dotFor(date: DateTime): Int {
            changePointViewBackground(date, dot)
            // createdFromResId identifies which drawable resource the helper set.
            return shadowOf(dot.background).createdFromResId
        }

        // Midnight today counts as today.
        assertEquals(R.drawable.shape_oval_light_green, dotFor(today.withTime(0, 0, 0, 0)))
        assertEquals(R.drawable.shape_oval_pastel_orange, dotFor(today.minusDays(1).withTime(23, 59, 0, 0)))
        assertEquals(R.drawable.shape_oval_burnt_sienna, dotFor(today.minusDays(2).withTime(23, 59, 0, 0)))
        // Forty days back gets the same colour as two days back, so every day before yesterday
        // shares one colour.
        assertEquals(R.drawable.shape_oval_burnt_sienna, dotFor(today.minusDays(40)))
    }
}
