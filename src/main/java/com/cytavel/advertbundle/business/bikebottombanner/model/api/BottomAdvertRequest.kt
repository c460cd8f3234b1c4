/*
 * Request model for the bottom-banner API action named in ActionValue, carrying a business type
 * plus location codes.
 */
package com.cytavel.advertbundle.business.bikebottombanner.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 底部banner广告请求model
 * @ActionValue String action:请求地址
 */
@ActionValue("user.operationPos.getIndexOps")
class BottomAdvertRequest(
    var businessType: Int = 0
): BaseApiModel() {
    /**
     * Both codes are read from LocationManager once, when the object is constructed.
     */
    val cityCode: String? = LocationManager.getInstance().getCityCode()
    val adCode: String? = LocationManager.getInstance().getAdCode()
}
