/*
 * Request body for the driver tab A/B fetch. Both codes default to LocationManager's current
 * values, read once when the object is built.
 */
package com.cytavel.atlas.business.portal.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("driver.bottom.gray")
class DriverTabAbRequest (
    val adCode: String? = LocationManager.getInstance().adCode,
    val cityCode : String? = LocationManager.getInstance().cityCode
): BaseApiModel()
