/*
 * One sort rule: its display text and the type code saved as its order.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.model.entity

import java.io.Serializable

data class SortRule(val info: String? = null, val type: Int = 0) : Serializable
