/*
 * Pairs one picture URL with its link, both empty by default.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

class BankBenefitDetail {
    var picUrl: String = ""
    var url: String = ""
}
