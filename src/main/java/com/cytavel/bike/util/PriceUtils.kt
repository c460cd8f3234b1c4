/*
 * Turns prices into display strings and wraps text in a strikethrough span. Number, Float and
 * numeric-text inputs go through MessageFormat or DecimalFormat, with at most two decimals unless
 * a different pattern is passed. Each formatter catches any exception and returns an empty string,
 * and the nullable variants also return "" for null.
 */
package com.cytavel.bike.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.MessageFormat

/**
 * 价格转换工具类
 */
object PriceUtils {
    private const val DECIMAL_PATTERN = "#.##"

    /**
     * MessageFormat number subformat: 3.456 gives "3.46", and 5.0 gives "5" because trailing zeros
     * are dropped.
     */
    const val FORMAT_TWO_DECIMALS = "{0,number,$DECIMAL_PATTERN}"

    /**
     * One-decimal rule for the WithRule methods, e.g. 3.46 gives "3.5".
     */
    const val FORMAT_ONE_DECIMAL = "{0,number,#.#}"

    /**
     * 最多保留两位小数
     */
    fun formatPrice(price: Double): String =
        try { MessageFormat.format(FORMAT_TWO_DECIMALS, price) } catch (e: Exception) { "" }

    /**
     * Uses the same two-decimal pattern but lets the caller choose rounding, e.g.
     * RoundingMode.DOWN turns 1.239 into "1.23".
     */
    fun formatPriceWithMode(price: Double, mode: RoundingMode = RoundingMode.HALF_EVEN): String =
        try {
            val decimal = DecimalFormat(DECIMAL_PATTERN)
            decimal.roundingMode = mode
            decimal.format(price)
        } catch (e: Exception) {
            ""
        }

    fun formatFloatPrice(price: Float): String =
        try { MessageFormat.format(FORMAT_TWO_DECIMALS, price.toDouble()) } catch (e: Exception) { "" }

    fun formatDoublePriceWithRule(price: Double?, ruleType: String = FORMAT_TWO_DECIMALS): String =
        if (null == price) ""
        else try {
            price.toDouble()
            MessageFormat.format(ruleType, price)
        } catch (e: Exception) {
            ""
        }

    fun formatFloatPriceWithRule(price: Float?, ruleType: String = FORMAT_TWO_DECIMALS): String =
        if (null == price) ""
        else try {
            price.toDouble()
            MessageFormat.format(ruleType, price.toDouble())
        } catch (e: Exception) {
            ""
        }

    fun formatStringPrice(price: String): String =
        try { MessageFormat.format(FORMAT_TWO_DECIMALS, price.toDouble()) } catch (e: Exception) {
            ""
        }

    /**
     * The ruleType must be a MessageFormat pattern that reads argument {0}. A malformed pattern
     * throws and also yields "".
     */
    fun formatStringPriceWithRule(price: String?, ruleType: String = FORMAT_TWO_DECIMALS): String =
        if (null == price) "" else try {
            MessageFormat.format(ruleType, price.toDouble())
        } catch (e: Exception) {
            ""
        }

    /**
     * 获取加了删除线的字符
     */
    fun strikethroughPrice(price: String): SpannableString =
        try {
            SpannableString(price).apply {
                // The span covers the whole text, from 0 to length. With EXCLUSIVE_EXCLUSIVE, text
                // inserted later at either edge is not struck through.
                setSpan(StrikethroughSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            SpannableString(price)
        }
}
