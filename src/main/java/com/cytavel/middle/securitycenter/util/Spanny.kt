package com.cytavel.middle.securitycenter.util

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * A SpannableStringBuilder that appends text under a span in one call and chains.
 */
class Spanny : SpannableStringBuilder() {

    fun appendSpan(text: CharSequence, span: Any): Spanny {
        val start = length
        append(text)
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
