/*
 * Withdrawal result holding audit text and an audit URL, both empty by default.
 */
package com.cytavel.userbundle.business.cash.model

data class WithdrawSuccessInfo(val auditInfo: String? = "", val auditURL: String? = "")
