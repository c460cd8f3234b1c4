/*
 * Mutable description of a layout entry, with its count defaulting to one.
 */
package com.cytavel.library.lego.api.model

class PreLayoutEntity {
    var layoutId: Int = 0
    var layoutKey: String = ""
    var count: Int = 1
    var layoutResName: String = ""
}
