/*
 * Holds one order tag's text, text color and tag type; each defaults to an empty string.
 */
package com.cytavel.userbundle.business.orderlist.model

data class OrderTagsItem(
    var textColor: String? = "",
    var text: String? = "",
    var tagType: String? = ""
)
