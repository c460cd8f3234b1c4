/*
 * Request for medal dialog info, filled with city and ad codes from LocationManager.
 */
package com.cytavel.userbundle.business.medal.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aquarius.user.dialogsInfo")
class MedalDialogInfoRequest : BaseApiModel() {

    /**
     * Read once when the request is built, so later location changes need reassignment.
     */
    var cityCode: String? = LocationManager.getInstance().cityCode

    var adCode: String? = LocationManager.getInstance().adCode

}
