/*
 * Request body for the bike-number check; it reads the city and area codes from the location
 * manager once, when each instance is built.
 */
package com.cytavel.platform.scan.internal.manual.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 车辆号码校验的接口参数
 */
@ActionValue("user.ride.bikeInfo")
class CheckBikeNoAction(var bikeNo : String? = null) : BaseApiModel(){
    val cityCode = LocationManager.getInstance().cityCode
    val adCode = LocationManager.getInstance().adCode

}
