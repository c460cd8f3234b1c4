/*
 * Holds description and time text plus an Int type code matched against the constants below,
 * defaulting to TYPE_DEFAULT.
 */
package com.cytavel.middle.securitycenter.net.result

class SCSafeOrderModel(
        var desc: String = "",
        var time: String = "",
        var type: Int = TYPE_DEFAULT
) {
    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_CALL_POLICE = 1
        const val TYPE_SAFETY_CONFIRM = 2
        const val TYPE_WRONG_WAY = 3
        const val TYPE_LONG_TIME_STAY = 4
    }
}
