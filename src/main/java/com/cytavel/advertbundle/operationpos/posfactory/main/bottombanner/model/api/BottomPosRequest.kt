/*
 * Builds the request for the action named in the class annotation, carrying a business type plus
 * the city and ad codes that LocationManager reports when the object is created.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.operationPos.getIndexOps")
class BottomPosRequest(var businessType: Int = 0) : BaseApiModel() {

    /**
     * Both codes are read once at construction, so a request built before the location changes
     * keeps the older values.
     */
    val cityCode = LocationManager.getInstance().getCityCode()
    val adCode = LocationManager.getInstance().getAdCode()

}
