package com.hello.pet.livefeed.widget.highlight.parameter

/**
 * Where a tip sits against its highlighted view; one horizontal and one vertical constraint
 * are joined with `+`, e.g. TopToBottomOfHighlight + StartToStartOfHighlight puts the tip below
 * the view with their start edges lined up.
 */
sealed class Constraints {
    /** The tip's top edge at the view's bottom edge (tip below the view). */
    object TopToBottomOfHighlight : Constraints()

    /** The tip's bottom edge at the view's top edge (tip above the view). */
    object BottomToTopOfHighlight : Constraints()

    /** The tip's start edge at the view's start edge. */
    object StartToStartOfHighlight : Constraints()

    /** The tip's end edge at the view's end edge. */
    object EndToEndOfHighlight : Constraints()

    operator fun plus(other: Constraints): List<Constraints> = listOf(this, other)
}
