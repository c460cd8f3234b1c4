/*
 * Request model for the action named in its annotation, carrying an optional noPermActivityList
 * and a fixed channelId.
 */
package com.cytavel.advertbundle.ads.homepage.giftcard.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("activity.app.homepage.queryPackage")
class NewGiftInfoRequest(
        var noPermActivityList: List<String>? = null
) : BaseApiModel() {
    val channelId: String = "4"
    /**
     * Both location codes are read once, when the request object is constructed.
     */
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
}
