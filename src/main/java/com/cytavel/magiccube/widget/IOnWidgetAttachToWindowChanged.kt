package com.cytavel.magiccube.widget

/**
 * Told when a card's root view is attached to or detached from its window, or shown or hidden.
 */
interface IOnWidgetAttachToWindowChanged {
    fun onAttachedToWindow()

    fun onDetachedFromWindow()

    fun onVisibilityChanged(isVisibility: Boolean)
}
