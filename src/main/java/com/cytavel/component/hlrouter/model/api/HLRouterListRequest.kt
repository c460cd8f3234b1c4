/*
 * Route-list request body, bound to its action name by annotation; both codes default to null.
 */
package com.cytavel.component.hlrouter.model.api

import com.cytavel.networking.http.core.ActionValue

@ActionValue("user.mobileconfig.getRouteList")
class HLRouterListRequest {
    var platformCode: String? = null
    var appCode: String? = null

}
