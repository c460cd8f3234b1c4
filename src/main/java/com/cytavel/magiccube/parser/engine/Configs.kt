/*
 * Engine names in layout data that Engine.fromName maps to enum values.
 */
package com.cytavel.magiccube.parser.engine

object Configs {
    const val FLEX_ENGINE = "flex"
    const val YOGA_ENGINE = "yoga"
}
