/*
 * One selectable business: its name, type, selection flag and optional string list.
 */
package com.cytavel.userbundle.business.feedback.model.entity

data class BizEntity(
    var name: String = "",
    var type: Int = -1,
    var select: Boolean = false,
    var commonType: ArrayList<String>? = null
)
