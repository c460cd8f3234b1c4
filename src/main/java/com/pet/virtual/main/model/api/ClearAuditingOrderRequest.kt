package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue(value = "pet.provider.cleanHaveAuditingOrder")
@JsonIgnoreProperties(ignoreUnknown = true)
class ClearAuditingOrderRequest : BaseApiModel() {
    /**
     * Defaults to 1; IsHaveAuditingOrderRequest uses 1 for PAGE_MY.
     */
    var page: Int = 1
}
