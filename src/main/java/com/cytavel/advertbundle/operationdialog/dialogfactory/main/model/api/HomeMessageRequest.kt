/*
 * Request model for the marketing.getHomePopupMessage action, carrying the current city code and
 * ad code.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "marketing.getHomePopupMessage")
class HomeMessageRequest : BaseApiModel() {
    /**
     * Both codes are read from LocationManager once, when the request is constructed.
     */
    val cityCode = LocationManager.getInstance().cityCode
    val adCode = LocationManager.getInstance().adCode
}
