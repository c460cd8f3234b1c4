/*
 * Tag for a grid entry; all four fields default to empty strings.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity

data class FinanceInfoTag(
        var gridGuid: String? = "",
        var cornerMarkUrl: String? = "",
        var guid: String? = "",
        var priority: String? = ""
)
