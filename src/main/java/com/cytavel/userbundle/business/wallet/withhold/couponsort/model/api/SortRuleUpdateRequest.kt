/*
 * Request model that carries the expiring-first flag and the rule type order to the sort-settings
 * update action.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.property.ordering.update")
class SortRuleUpdateRequest(var useExpiringPriority: Boolean, var orderingRuleList: MutableList<Int>) : BaseApiModel()
