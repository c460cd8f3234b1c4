package com.cytavel.magiccube.widget

/**
 * Told when a card view's pressed state changes, so its "active-style" can be shown while pressed.
 */
interface IPressedStateChangedListener {
    fun onPressedChanged(pressed: Boolean)
}
