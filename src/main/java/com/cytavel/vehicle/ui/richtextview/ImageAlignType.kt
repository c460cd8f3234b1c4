package com.cytavel.vehicle.ui.richtextview

/**
 * type carries the integer code for the vertical alignment of an image in a line; values run 0
 * to 2 in declaration order. BOTTOM is the span's default.
 */
enum class ImageAlignType(val type: Int) {
    TOP(0),
    CENTER(1),
    BOTTOM(2);
}
