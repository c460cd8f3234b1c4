/*
 * Request model for business types, carrying the city and ad codes read from the location manager
 * singleton when each instance is constructed.
 */
package com.cytavel.userbundle.business.feedback.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.advice.type")
class GetBusinessRequest : BaseApiModel() {
    var cityCode: String? = LocationManager.getInstance().cityCode
    var adCode: String? = LocationManager.getInstance().adCode
}
