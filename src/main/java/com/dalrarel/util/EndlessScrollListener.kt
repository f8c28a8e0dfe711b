package com.dalrarel.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Asks for the next page when a list scrolled in [direction] comes within [visibleThreshold] items
 * of its end. One request at a time: after loadMore() the caller calls updateNeedToLoad(true)
 * once the page is handled. A null listener stops paging.
 */
class EndlessScrollListener private constructor(
        private val layoutManager: LinearLayoutManager,
        private val visibleThreshold: Int,
        private val direction: ScrollDirection
) : RecyclerView.OnScrollListener() {

    enum class ScrollDirection {
        SCROLL_DIRECTION_UP,
        SCROLL_DIRECTION_DOWN
    }

    interface OnLoadMoreListener {
        fun loadMore()
    }

    private var loadMoreListener: OnLoadMoreListener? = null

    private var needToLoad = true

    fun onLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    fun updateNeedToLoad(needToLoad: Boolean) {
        this.needToLoad = needToLoad
    }

    /**
     * Allows loading again, e.g. after the list was refreshed from its start.
     */
    fun reset() {
        needToLoad = true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val listener = loadMoreListener ?: return
        if (!needToLoad) return
        val reachedEnd = when (direction) {
            ScrollDirection.SCROLL_DIRECTION_DOWN -> dy > 0 &&
                    layoutManager.findLastVisibleItemPosition() + visibleThreshold >= layoutManager.itemCount
            ScrollDirection.SCROLL_DIRECTION_UP -> dy < 0 &&
                    layoutManager.findFirstVisibleItemPosition() - visibleThreshold <= 0
        }
        if (reachedEnd) {
            needToLoad = false
            listener.loadMore()
        }
    }

    companion object {
        /**
         * Attaches a new listener to [recyclerView], whose layout manager must be a
         * LinearLayoutManager already set.
         */
        fun create(recyclerView: RecyclerView, visibleThreshold: Int, direction: ScrollDirection): EndlessScrollListener =
                EndlessScrollListener(recyclerView.layoutManager as LinearLayoutManager, visibleThreshold, direction)
                        .also { recyclerView.addOnScrollListener(it) }
    }
}
