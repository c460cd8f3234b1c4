/*
 * Holds string constants for order tag types.
 */
package com.cytavel.userbundle.business.orderlist.model

interface OrderTagType {
    companion object {
        /**
         * Tag type string for refunds.
         */
        const val TYPE_TAG_REFUND = "REFUND"
    }
}
