/*
 * Sets letter spacing in ems by dividing the spacing by firstLetterWidth; for example, 4 over 20
 * gives 0.2.
 */
package com.cytavel.vehicle.ui.richtextview.span

import android.text.TextPaint
import android.text.style.CharacterStyle

class RichLetterSpacingSpan(private val letterSpacing: Float, private val firstLetterWidth: Float) : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint) {
        tp.letterSpacing = letterSpacing / firstLetterWidth
    }

}
