package com.cytavel.vehicle.ui.richtextview

/**
 * type carries the integer code for each alignment of the text; values run 0 to 2 in declaration
 * order.
 */
enum class TextAlignType(val type: Int) {
    LEFT(0),
    MIDDLE(1),
    RIGHT(2);
}
