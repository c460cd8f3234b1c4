/*
 * Extension that makes a TabLayout tab title bold or normal by replacing its text with a styled
 * span.
 */
package com.cytavel.atlas.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import com.google.android.material.tabs.TabLayout

fun TabLayout.Tab.setTabTextBold(isBold: Boolean) {
        // The title is trimmed, so surrounding whitespace is removed from the tab text.
        val str = text.toString().trim()
        val span = SpannableString(str)
        val typeSpan = StyleSpan(if (isBold) {
            Typeface.BOLD
        } else {
            Typeface.NORMAL
        })
        // The span covers the whole trimmed string.
        span.setSpan(typeSpan, 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        text = span
}
