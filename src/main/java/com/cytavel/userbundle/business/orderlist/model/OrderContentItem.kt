/*
 * One icon-and-text line in an order's detail list.
 */
package com.cytavel.userbundle.business.orderlist.model

import java.io.Serializable

data class OrderContentItem(var icon: String = "", var text: String = "") : Serializable {

    /**
     * True only when both icon and text are empty.
     */
    fun isEmpty(): Boolean {
        return icon.isEmpty() && text.isEmpty()
    }
}
