/*
 * Metric-affecting span that applies one typeface for both measuring and drawing, so measured
 * widths match the drawn glyphs.
 */
package com.cytavel.vehicle.ui.richtextview.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class RichTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface;
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface;
    }
}
