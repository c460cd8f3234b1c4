package com.cytavel.magiccube.widget

/**
 * A card's root view that reports its window attachment and visibility to the card.
 */
interface IWidgetAttachToWindow {
    fun setWidgetAttachToWindowChanged(listener: IOnWidgetAttachToWindowChanged?)
}
