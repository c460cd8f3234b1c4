/*
 * Request body for action user.point.autoLogin: a redirect target, a redirect type and location
 * codes.
 */
package com.cytavel.advertbundle.business.lifehouse.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.point.autoLogin")
class DuibaAutoLoginRequest(
    var dbredirect: String? = null,
    var redirectType: Int = 0
) : BaseApiModel() {

    /**
     * Both codes are read once from LocationManager when the request is constructed, and either
     * may be null.
     */
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode
}
