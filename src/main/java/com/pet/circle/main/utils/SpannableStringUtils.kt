/*
 * Extends SpannableStringBuilder with an append that colors, and optionally bolds, the whole given
 * string, then returns the builder for chaining.
 */
package com.pet.circle.main.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

fun SpannableStringBuilder.append(str: String, color: Int, bold: Boolean = false): SpannableStringBuilder {
    val sp = SpannableStringBuilder(str)
    // Exclusive-exclusive spans end at the string's last character, so text appended afterwards
    // stays unstyled.
    sp.setSpan(ForegroundColorSpan(color), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (bold) {
        sp.setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    append(sp)
    return this
}
