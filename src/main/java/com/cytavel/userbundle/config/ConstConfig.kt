/*
 * Holds shared string constants for the to-top action name and the enabled-flag value.
 */
package com.cytavel.userbundle.config

class ConstConfig {
    companion object{
        const val TO_TOP_ACTION = "toTop"

        const val ENABLED_FLAG = "1"
    }
}
