// Stand-in for easy-recyclerview-indicator's RecyclerViewIndicator (com.kingfisher, not served):
// a row of dots for the items of a horizontal RecyclerView, the one in view drawn solid.
package com.kingfisher.easyviewindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

class RecyclerViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val radius = 4 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var recyclerView: RecyclerView? = null
    private var itemCount = 0
    private var selection = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateSelection()
        }
    }

    /**
     * Follows the scrolling of [recyclerView]; call [forceUpdateItemCount] once its adapter is set.
     */
    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        forceUpdateItemCount()
    }

    /**
     * Reads the item count of the adapter again.
     */
    fun forceUpdateItemCount() {
        itemCount = recyclerView?.adapter?.itemCount ?: 0
        updateSelection()
        requestLayout()
        invalidate()
    }

    private fun updateSelection() {
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        var position = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) position = layoutManager.findFirstVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION && position != selection) {
            selection = position
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight + (itemCount * 2 * radius + Math.max(0, itemCount - 1) * spacing).toInt()
        val height = paddingTop + paddingBottom + (2 * radius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowWidth = itemCount * 2 * radius + Math.max(0, itemCount - 1) * spacing
        var x = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2 + radius
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until itemCount) {
            paint.color = if (i == selection) Color.WHITE else UNSELECTED_COLOR
            canvas.drawCircle(x, y, radius, paint)
            x += 2 * radius + spacing
        }
    }

    private companion object {
        // White at half opacity.
        const val UNSELECTED_COLOR = 0x80FFFFFF.toInt()
    }
}
