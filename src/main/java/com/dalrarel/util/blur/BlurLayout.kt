package com.dalrarel.util.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Overlay that, each time it is shown, takes a blurred picture of the screen behind it (its
 * parent's content) as its background. MainActivity shows it under the notification dialog.
 */
class BlurLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this) {
            // Drop the old picture first, so it is not drawn into the new one.
            background = null
            if (visibility == View.VISIBLE) {
                background = blurBehind()?.let { BitmapDrawable(resources, it) }
            }
        }
    }

    /**
     * Draws the parent, which this overlay fills, at 1/[DOWNSCALE] size (cheap, and already soft
     * when stretched back) and box-blurs it. The parent's size is used because a layout that was
     * gone has no size of its own until its next layout. Null before the parent's first layout.
     */
    private fun blurBehind(): Bitmap? {
        val behind = parent as? View ?: return null
        if (behind.width <= 0 || behind.height <= 0) return null
        val bitmap = Bitmap.createBitmap(Math.max(1, behind.width / DOWNSCALE), Math.max(1, behind.height / DOWNSCALE),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE)
        behind.draw(canvas)
        boxBlur(bitmap, BLUR_RADIUS)
        return bitmap
    }

    /**
     * Two passes (rows, then columns) of a moving average over 2 * radius + 1 pixels per channel.
     */
    private fun boxBlur(bitmap: Bitmap, radius: Int) {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val line = IntArray(Math.max(w, h))
        for (y in 0 until h) {
            blurLine(pixels, y * w, 1, w, radius, line)
        }
        for (x in 0 until w) {
            blurLine(pixels, x, w, h, radius, line)
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
    }

    private fun blurLine(pixels: IntArray, start: Int, step: Int, count: Int, radius: Int, out: IntArray) {
        for (i in 0 until count) {
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            var n = 0
            for (k in Math.max(0, i - radius)..Math.min(count - 1, i + radius)) {
                val c = pixels[start + k * step]
                a += c ushr 24
                r += c shr 16 and 0xFF
                g += c shr 8 and 0xFF
                b += c and 0xFF
                n++
            }
            out[i] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
        }
        for (i in 0 until count) {
            pixels[start + i * step] = out[i]
        }
    }

    companion object {
        private const val DOWNSCALE = 8
        private const val BLUR_RADIUS = 3
    }
}
