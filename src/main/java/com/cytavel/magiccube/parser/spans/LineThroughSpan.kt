/*
 * Adds the strike-through flag to the text paint and keeps its other flags; a null paint is
 * ignored.
 */
package com.cytavel.magiccube.parser.spans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle

class LineThroughSpan : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint?) {
        tp ?: return
        tp.flags = tp.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
