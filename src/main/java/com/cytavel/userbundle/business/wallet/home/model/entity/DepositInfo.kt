/*
 * Deposit text and link, both starting as empty strings, not null.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity

class DepositInfo {
    var depositDesc: String? = ""
    var url: String? = ""
}
