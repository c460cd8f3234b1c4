/*
 * Request for action cytavel.marketing.autoLoginLifeHouse: a login type, redirect fields and the
 * city code.
 */
package com.cytavel.advertbundle.business.lifehouse.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("cytavel.marketing.autoLoginLifeHouse")
class LifeHouseAutoLoginRequest(
        var loginType: Int = 0,
        var dbredirect: String? = null,
        var redirectType: Int = 0
) : BaseApiModel() {

    /**
     * Read from LocationManager once at construction; unlike DuibaAutoLoginRequest, this request
     * has no adCode field.
     */
    val cityCode: String? = LocationManager.getInstance().cityCode
}
