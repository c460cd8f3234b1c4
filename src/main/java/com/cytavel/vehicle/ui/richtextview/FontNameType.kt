/*
 * Maps each font choice to the name of its .ttf file.
 */
package com.cytavel.vehicle.ui.richtextview

enum class FontNameType(val type: String) {
    DINAlternate("DINAlternate.ttf"),
    DINAlternateBold("DINAlternate-Bold.ttf")
}
