/*
 * Serializable holder for one piece of text with an optional color and a bold flag.
 */
package com.cytavel.allpay.sign.model.entity

import java.io.Serializable

class BalanceSignContentTextModel : Serializable{
    var text: String? = null
    var color: String? = null
    var bold: Boolean = false
}
