/*
 * Converts color strings to Android color ints, accepting a trailing-alpha nine-character form and
 * returning 0 when parsing fails.
 */
package com.cytavel.magiccube.parser.engine

import android.graphics.Color

object ColorParser {
    fun parseColor(colorStr: String): Int {
        try {
            var color = colorStr
            // "#RRGGBBAA" is reordered to Android's "#AARRGGBB"
            if (colorStr.isNotBlank() && colorStr.startsWith("#") && colorStr.length == 9) {
                // For "#11223344", part1 is "112233" and part2 is "44", giving "#44112233".
                val part1 = colorStr.substring(colorStr.length - 8, colorStr.length - 2)
                val part2 = colorStr.substring(colorStr.length - 2)
                color = "#$part2$part1"
            }
            return Color.parseColor(color)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return 0
    }
}
