/*
 * Request model for the LBS entry ad, sent under the action named by ActionValue.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.lbs.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("client.init.getUserLbsAd")
class LbsRequest(var businessType: Int) : BaseApiModel() {

    /**
     * Both codes are read from LocationManager when the request is constructed.
     */
    var adCode: String? = LocationManager.getInstance().adCode
    var cityCode: String? = LocationManager.getInstance().cityCode
}
