/*
 * Asks for a user's medal list; customerId defaults to null, and both location codes come from
 * LocationManager.
 */
package com.cytavel.userbundle.business.medal.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aquarius.user.medalList")
class MedalListRequest(val customerId: String? = null) : BaseApiModel() {

    /**
     * Both codes are captured once, at construction time.
     */
    var cityCode: String? = LocationManager.getInstance().cityCode

    var adCode: String? = LocationManager.getInstance().adCode

}
