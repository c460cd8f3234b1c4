/*
 * Request model for the "user.account.bindMobile" action, holding mobile and code. authToken
 * starts null, and cityCode and adCode are read from LocationManager's instance as each object is
 * built.
 */
package com.cytavel.userbundle.business.changemobile.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.bindMobile")
class ChangeMobileBindAction constructor(
        var mobile: String? = null,
        val code: String? = null
) : BaseApiModel() {
    @JvmField
    var authToken: String? = null

    var cityCode: String? = LocationManager.getInstance().cityCode

    var adCode: String? = LocationManager.getInstance().adCode

}
