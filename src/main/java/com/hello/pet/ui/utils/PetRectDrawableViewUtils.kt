/*
 * Builds a rectangle drawable with the same radius on every corner. It is either filled with the
 * colour, or drawn as an outline of that colour around a transparent centre.
 */
package com.hello.pet.ui.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class PetRectDrawableViewUtils {

    companion object {

        fun createRoundRectDrawable(radius: Int, @ColorInt color: Int, filled: Boolean, strokeWidth: Int): GradientDrawable {
            // cornerRadii takes an x and a y radius for each of the four corners, hence eight
            // equal values.
            val raii = floatArrayOf(
                radius.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                radius.toFloat()
            )

            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii = raii
                setColor(if (filled) color else Color.TRANSPARENT)
                // A filled shape gets a zero-width stroke, so strokeWidth only matters for
                // outlines.
                setStroke(if (filled) 0 else strokeWidth, color)
            }
        }
    }

}
