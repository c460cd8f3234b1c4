/*
 * Pairs a float with a MagicUnit and converts it to an int by truncation or rounding; ZERO and
 * PERCENT_100 are shared instances.
 */
package com.cytavel.magiccube.model

import kotlin.math.roundToInt

class MagicValue {
    val value: Float
    val unit: MagicUnit

    constructor(value: Float, unit: MagicUnit) {
        this.value = value
        this.unit = unit
    }

    fun floatValue(): Float {
        return value
    }

    fun intValue(): Int {
        // Truncates toward zero: 2.7 gives 2, -2.7 gives -2.
        return value.toInt()
    }

    /**
     * Rounds to nearest, so 2.5 gives 3; NaN throws.
     */
    fun roundInt(): Int {
        return value.roundToInt()
    }

    companion object {
        fun toInt(value: Float): Int {
            return value.toInt()
        }

        val ZERO = MagicValue(0f, MagicUnit.PIXEL)
        val PERCENT_100 = MagicValue(100f, MagicUnit.PERCENT)
    }
}
