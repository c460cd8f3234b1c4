package com.cytavel.userbundle.utils

import java.util.regex.Pattern

object RegexUtils {

    /** A plain decimal number inside text, e.g. "5000" or "12.5" in "最高可借12.5万". */
    const val numberPattern = "\\d+(\\.\\d+)?"

    /**
     * Whether the whole input is an amount as typed: digits with an optional decimal part, where
     * a trailing point ("12.") is allowed while typing. An empty input also passes.
     */
    @JvmStatic
    fun isNumber(input: String): Boolean {
        return Pattern.matches("(\\d+(\\.\\d*)?)?", input)
    }
}
