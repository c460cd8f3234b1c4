package com.cytavel.vehicle.ui.richtextview

/**
 * type carries the integer code for each mode; values run 0 to 3 in declaration order.
 */
enum class EllipsizeMode(val type: Int) {
    /**
     * Scroll the text as a marquee
     */
    MARQUEE(0),
    /**
     * Ellipsize the start of the text
     */
    START(1),

    /**
     * Ellipsize the end of the text
     */
    END(2),

    /**
     * Ellipsize in the middle of the text
     */
    MIDDLE(3);
}
