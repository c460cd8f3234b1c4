/*
 * Request body for "setup.init.configData", whose two codes are read from the LocationManager
 * singleton once, at construction.
 */
package com.cytavel.userbundle.business.setting.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("setup.init.configData")
class ShowAddressAction: BaseApiModel() {

    val cityCode: String = LocationManager.getInstance().cityCode

    val adCode:String = LocationManager.getInstance().adCode
}
