/*
 * Checks EndlessScrollListener on a real RecyclerView. It calls loadMore once the last visible row
 * plus the threshold reaches the item count. It then stays quiet until updateNeedToLoad(true)
 * re-arms it.
 */
package com.dalrarel.util

import android.app.Application
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The quick links' paging trigger: threshold 10, scrolling down, one request at a time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndlessScrollListenerTest {

    @Test
    fun loadsOnceNearTheEndUntilThePageIsHandled() {
        val context = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 30
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(View(context).apply { minimumHeight = 100 }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
            // An exact 500 by 1000 measure and layout puts ten 100 px rows on screen. The listener
            // then has real visible positions to compare with the 30 items.
            measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 500, 1000)
        }
        var loads = 0
        val listener = EndlessScrollListener.create(recyclerView, 10, EndlessScrollListener.ScrollDirection.SCROLL_DIRECTION_DOWN)
        listener.onLoadMoreListener(object : EndlessScrollListener.OnLoadMoreListener {
            override fun loadMore() {
                loads++
            }
        })

        // Rows 0-9 visible: 9 + 10 < 30, not yet.
        recyclerView.scrollBy(0, 1)
        assertEquals(0, loads)
        // Rows 10-19 visible: 19 + 10 reaches the 30th row.
        recyclerView.scrollBy(0, 1000)
        // This second scroll finds a load already started, so loads stays at 1 until the next line
        // re-arms the listener.
        recyclerView.scrollBy(0, 100)
        assertEquals(1, loads)
        listener.updateNeedToLoad(true)
        // Once re-armed, the next downward scroll near the end starts another load.
        recyclerView.scrollBy(0, 100)
        assertEquals(2, loads)
    }
}
