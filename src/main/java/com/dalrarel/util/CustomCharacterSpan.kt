package com.dalrarel.util

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Lowers an enlarged character (it follows a RelativeSizeSpan) so it sits centred on the line
 * of the normal-sized text around it instead of standing above it.
 */
class CustomCharacterSpan : MetricAffectingSpan() {

    override fun updateDrawState(tp: TextPaint) {
        shift(tp)
    }

    override fun updateMeasureState(tp: TextPaint) {
        shift(tp)
    }

    private fun shift(tp: TextPaint) {
        // ascent is negative, so this moves the baseline down by a quarter of the glyph height.
        tp.baselineShift -= (tp.ascent() / 4).toInt()
    }
}
