/*
 * Mutable, serializable record of one login input: TYPE_INPUT or TYPE_PASTE, an input time, and
 * TYPE_HAS_DELETE or TYPE_NO_DELETE.
 */
package com.cytavel.userbundle.business.login.model.entity

import java.io.Serializable

data class UserLoginOperateTrackInfo(
    var inputType: Int = TYPE_INPUT,
    var inputTime: Long = 0L,
    var inputBack: Int = TYPE_NO_DELETE

): Serializable {

    /**
     * Both pairs of codes share the values 1 and 2, so a code can only be read by the field that
     * holds it.
     */
    companion object {
        const val TYPE_INPUT = 1
        const val TYPE_PASTE = 2
        const val TYPE_HAS_DELETE = 1
        const val TYPE_NO_DELETE = 2
    }
}
