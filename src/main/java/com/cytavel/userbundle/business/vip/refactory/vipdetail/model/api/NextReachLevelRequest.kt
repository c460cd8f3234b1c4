/*
 * Carries no parameters of its own beyond a fixed channel and the city and ad codes read from
 * LocationManager when the instance is created.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aries.level.getUserNextReachLevel")
class NextReachLevelRequest : BaseApiModel() {
    val channel: String = "62"
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
}
