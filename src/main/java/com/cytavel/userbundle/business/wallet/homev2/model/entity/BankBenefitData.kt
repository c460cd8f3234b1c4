/*
 * Groups a bank-benefit link, an exposure flag and optional detail entries.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

class BankBenefitData {
    var url: String = ""
    var isExpose: Boolean = false
    var bankBenefitDetailList: List<BankBenefitDetail>? = null
}
