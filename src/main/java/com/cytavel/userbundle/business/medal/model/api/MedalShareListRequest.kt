/*
 * Request for the medal share list, filled with the current city and ad codes from
 * LocationManager.
 */
package com.cytavel.userbundle.business.medal.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aquarius.user.medalShareList")
class MedalShareListRequest : BaseApiModel() {

    /**
     * Read once at construction, so reassign both codes if the location changes.
     */
    var cityCode: String? = LocationManager.getInstance().cityCode

    var adCode: String? = LocationManager.getInstance().adCode

}
