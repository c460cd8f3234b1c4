package com.cytavel.ads.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last.
 */
object SpannableStringUtil {

    @JvmStatic
    fun getBuilder(text: CharSequence): Builder = Builder(text)

    class Builder(text: CharSequence) {
        private val builder = SpannableStringBuilder()
        private var pieceStart = 0

        init {
            append(text)
        }

        /**
         * Starts a new piece; later style calls cover only this piece.
         */
        fun append(text: CharSequence): Builder {
            pieceStart = builder.length
            builder.append(text)
            return this
        }

        fun setForegroundColor(color: Int): Builder {
            if (builder.length > pieceStart) {
                builder.setSpan(
                    ForegroundColorSpan(color),
                    pieceStart,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return this
        }

        fun create(): SpannableStringBuilder = builder
    }
}
