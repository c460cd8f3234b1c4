/*
 * Request model for the user property status query, carrying a fixed channel, the current city and
 * ad codes, and property types 0 through 4.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aries.level.getUserPropertyStatus")
class GUserPropertyStatusRequest : BaseApiModel() {
    val channel = "62"
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
    val propertyTypes = arrayOf(0, 1, 2, 3, 4)
}
