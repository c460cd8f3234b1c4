/*
 * The server's sort settings: the expiring-first flag and the ordered rule list, which may be
 * null.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.model.entity

import java.io.Serializable

data class SortRuleBean(val useExpiringPriority: Boolean = false, val orderingRuleList: MutableList<SortRule>? = null) : Serializable
