/*
 * Request model for the user's level properties, sending property types 0 through 4 with the
 * channel and location codes captured at construction.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aries.level.getUserLevelProperty")
class UserPropertyRequest : BaseApiModel() {
    val channel = "62"
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
    val propertyTypes = arrayOf(0, 1, 2, 3, 4)
}
