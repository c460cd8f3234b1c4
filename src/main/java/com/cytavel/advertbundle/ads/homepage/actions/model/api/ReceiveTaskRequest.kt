/*
 * Builds an acceptTask request for the annotated dispatcher action, carrying the activity code, an
 * optional param and the city and ad codes taken from LocationManager.
 */
package com.cytavel.advertbundle.ads.homepage.actions.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "activity.dispatcher.distribute")
class ReceiveTaskRequest (
    var activityCode:String,
    var param:String?
        ): BaseApiModel() {
    val methodName = "acceptTask"
    /**
     * Both codes are read once when the request is constructed, so a later location change does
     * not alter an existing request.
     */
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode

}
