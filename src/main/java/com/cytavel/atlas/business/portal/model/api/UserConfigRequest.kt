/*
 * Deprecated request body for the user config fetch. Every field is copied from LocationManager
 * when an instance is created, so a request carries the location from construction time, not from
 * send time.
 */
package com.cytavel.atlas.business.portal.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@Deprecated(message = "this class is deprecated!")
@ActionValue("client.init.getUserConfig")
class UserConfigRequest :  BaseApiModel() {
    var cityCode: String? = LocationManager.getInstance().cityCode
    var adCode: String? = LocationManager.getInstance().adCode
    var lng: Double = LocationManager.getInstance().currentLatLng.longitude
    var lat: Double = LocationManager.getInstance().currentLatLng.latitude
}
