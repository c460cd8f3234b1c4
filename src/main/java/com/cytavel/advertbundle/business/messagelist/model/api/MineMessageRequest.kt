/*
 * Request model carrying start and limit plus location codes.
 */
package com.cytavel.advertbundle.business.messagelist.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.getMessageList")
class MineMessageRequest(
    var start:Int = 0,
    var limit:Int = 0
) : BaseApiModel() {
    /**
     * Both codes are read once at construction, so a reused request keeps the values from that
     * moment.
     */
    val cityCode:String? = LocationManager.getInstance().cityCode
    val adCode:String? = LocationManager.getInstance().adCode
}
