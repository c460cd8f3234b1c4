package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue(value = "pet.provider.getIsHaveAuditingOrder")
@JsonIgnoreProperties(ignoreUnknown = true)
class IsHaveAuditingOrderRequest : BaseApiModel() {
    /**
     * Expected to hold one of the PAGE_ constants below; it defaults to PAGE_MY.
     */
    var page: Int = 1

    /**
     * The page values are plain Ints, so any other number also compiles and is sent.
     */
    companion object {
        const val PAGE_MY = 1
        const val PAGE_MAOMAO_HOME = 2
        const val PAGE_MAOMAO_XIA = 3
    }
}
