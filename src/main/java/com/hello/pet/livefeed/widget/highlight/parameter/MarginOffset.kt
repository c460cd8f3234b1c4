package com.hello.pet.livefeed.widget.highlight.parameter

/**
 * Extra shift of a tip from the place its constraints give it, in px.
 */
data class MarginOffset(
    val leftMargin: Int = 0,
    val topMargin: Int = 0,
    val rightMargin: Int = 0,
    val bottomMargin: Int = 0,
)
