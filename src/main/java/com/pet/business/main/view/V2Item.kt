/*
 * Mutable item holding key, id and avater, displayed by SingleTestView.show().
 */
package com.pet.business.main.view

data class V2Item(
    var key: String = "",
    var id: Int = 0,
    var avater: String = "",
)
