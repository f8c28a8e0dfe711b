package com.dalrarel.util.fast_scroll

import android.app.Application
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import com.dalrarel.R
import com.dalrarel.models.category_customize.CategoryCustomizeModel
import com.dalrarel.ui.screens.main.more.customize.CategoryCustomizeAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Touching a letter of the customize screen's index bar brings its first category to the top.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IndexFastScrollRecyclerViewTest {

    @Test
    fun touchingALetterScrollsToItsSection() {
        // The screen's rows are inflated with the activity's AppCompat theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // Three categories per letter, sorted by name as the screen sorts them: "M0" is at 36.
        val categories = ('A'..'Z').flatMap { letter -> (0..2).map { CategoryCustomizeModel(name = "$letter$it") } }
        val list = CategoryCustomizeAdapter(context, null, categories.drop(3))
        val view = IndexFastScrollRecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = list
        }
        // Refreshed as the screen does, after the bar has read the sections once.
        list.clear()
        list.addAll(categories)
        list.notifyDataSetChanged()
        layout(view)

        // The 20 dp wide bar ends 4 dp from the right; its 26 slots lie within 4 dp margin and 4 dp
        // padding at each end. The middle of slot 12 is "M".
        val density = context.resources.displayMetrics.density
        val x = 500 - 14 * density
        val y = 8 * density + (1000 - 16 * density) / 26 * 12.5f
        val time = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)
        view.dispatchTouchEvent(down)
        layout(view)

        assertEquals(36, (view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 500, 1000)
    }
}
