// Stand-in for romandanylyk's PageIndicatorView (com.rd, not served): a row of dots, one per
// page, with the selected page's dot drawn solid.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws count dots (4 dp radius, 8 dp apart) centred within the padding, the selected one white;
 * unlike the library's view, it reads no custom XML attributes and has no animation or ViewPager
 * binding.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val radius = 4 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Number of dots.
     */
    var count: Int = 0
        set(value) {
            field = Math.max(0, value)
            selection = selection
            requestLayout()
            invalidate()
        }

    /**
     * Index of the solid dot, kept within the dots.
     */
    var selection: Int = 0
        set(value) {
            field = Math.max(0, Math.min(value, count - 1))
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight + (count * 2 * radius + Math.max(0, count - 1) * spacing).toInt()
        val height = paddingTop + paddingBottom + (2 * radius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowWidth = count * 2 * radius + Math.max(0, count - 1) * spacing
        var x = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2 + radius
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until count) {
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
