/*
 * Empty request model whose annotation names the server action that fetches the sort settings.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.property.ordering.get")
class SortRuleGetRequest: BaseApiModel()
