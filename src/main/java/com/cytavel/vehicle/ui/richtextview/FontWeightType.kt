/*
 * Font weight choices, each paired with a lowercase string key.
 */
package com.cytavel.vehicle.ui.richtextview

enum class FontWeightType(val type: String) {
    REGULAR("regular"),
    MEDIUM("medium"),
    SEMIBOLD("semibold"),
    BOLD("bold"),
    DINA("dina"),
    DINABLOD("dinablod"),
    DINABOLD("dinabold");
}
