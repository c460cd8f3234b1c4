/*
 * Layout engines with integer codes; fromName maps the Configs names to FLEX or YOGA, and null or
 * any other name to NONE.
 */
package com.cytavel.magiccube.parser.engine

enum class Engine(val type: Int) {
    NONE(-1),
    FLEX(0),
    YOGA(1);

    companion object {
        fun fromName(name: String?): Engine {
            return when (name) {
                Configs.FLEX_ENGINE -> FLEX
                Configs.YOGA_ENGINE -> YOGA
                else -> NONE
            }
        }
    }
}
