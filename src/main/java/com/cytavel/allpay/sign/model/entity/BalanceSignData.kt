/*
 * Serializable holder for a sign application's status, failure reason and sign URL, all starting
 * null.
 */
package com.cytavel.allpay.sign.model.entity

import java.io.Serializable

class BalanceSignData : Serializable {

    var applyStatus: String? = null
    var failReason: String? = null
    var signUrl: String? = null
}
