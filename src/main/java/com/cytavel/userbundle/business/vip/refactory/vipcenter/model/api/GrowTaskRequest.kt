/*
 * Request model for fetching the user's tasks; its city and ad codes are read from LocationManager
 * once, when the instance is constructed.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aries.task.getUserTask")
class GrowTaskRequest : BaseApiModel() {
    val channel = "62"
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
}
