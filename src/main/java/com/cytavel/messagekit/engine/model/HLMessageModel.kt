/*
 * Holds one serializable message; every field, including the string map through and the list
 * pages, is nullable and starts null.
 */
package com.cytavel.messagekit.engine.model

import java.io.Serializable

class HLMessageModel : Serializable {
    var msgId: String? = null
    var content:String? = null
    var title:String? = null
    var linkTo:String? = null
    var style: String? = null
    var position: String? = null
    var through: Map<String, String>? = null
    var pages:List<String>? = null
    var avatar: String? = null
}
