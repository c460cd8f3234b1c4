/*
 * Describes a tap on text: whether to call back, the link, and extra key-value data.
 */
package com.cytavel.vehicle.ui.richtextview

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class TextClickLink(
    var isNeedCallback: Boolean = false, //标记是否需要点击回调
    var textLinkUrl: String = "", //点击的跳转链接
    var contentDict: Map<String, String>? = null //点击时附带的信息
) : Serializable {
    /**
     * Adds a get-prefixed accessor beside the isNeedCallback() getter that Kotlin generates.
     */
    fun getIsNeedCallback(): Boolean {
        return isNeedCallback
    }
}
