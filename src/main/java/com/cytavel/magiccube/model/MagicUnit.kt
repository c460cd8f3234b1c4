package com.cytavel.magiccube.model

/**
 * Unit of a card style length: design pixels (scaled to the screen when applied) or a percentage
 * of the parent's size.
 */
enum class MagicUnit {
    PIXEL,
    PERCENT
}
