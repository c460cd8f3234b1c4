/*
 * Character style that turns on fake bold on the paint, when one is passed.
 */
package com.cytavel.vehicle.ui.richtextview.span

import android.text.TextPaint
import android.text.style.CharacterStyle

class FakeBoldSpan: CharacterStyle() {

    override fun updateDrawState(tp: TextPaint?) {
        tp?.isFakeBoldText = true
    }
}
