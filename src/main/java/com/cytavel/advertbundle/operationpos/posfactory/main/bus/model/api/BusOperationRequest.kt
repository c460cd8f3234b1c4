/*
 * Request model for the marketing.routePos action that carries the user's current area and city
 * codes.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bus.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("marketing.routePos")
class BusOperationRequest :BaseApiModel() {
    /**
     * Both codes are read once, when the request object is created, and may be null.
     */
    var adCode: String? = LocationManager.getInstance().adCode
    var cityCode: String? = LocationManager.getInstance().cityCode
}
