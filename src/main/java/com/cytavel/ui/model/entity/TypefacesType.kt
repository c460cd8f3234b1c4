package com.cytavel.ui.model.entity

/**
 * Fonts shipped in the app's assets, by their asset path.
 */
enum class TypefacesType(val path: String) {
    /** digits of prices and amounts */
    DIN_ALTERNATE("fonts/DIN Alternate Bold.ttf")
}
