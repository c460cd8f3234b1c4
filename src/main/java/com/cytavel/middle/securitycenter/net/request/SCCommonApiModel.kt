/*
 * Base for these requests: each instance records LocationManager's current latitude and longitude
 * as strings, plus getCityCode and getAdCode, once at construction.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.BaseApiModel

open class SCCommonApiModel : BaseApiModel() {
    open var lat: String = LocationManager.getInstance().currentLatLng.latitude.toString()
    open var lon: String = LocationManager.getInstance().currentLatLng.longitude.toString()
    open var cityCode: String = getCityCode()
    open var adCode: String = getAdCode()
}
