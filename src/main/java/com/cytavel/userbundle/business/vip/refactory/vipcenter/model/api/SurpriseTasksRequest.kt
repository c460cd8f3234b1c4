/*
 * Request model for the user's surprise tasks; its city and ad codes are captured from
 * LocationManager when the instance is created.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aries.task.getUserSurpriseTask")
class SurpriseTasksRequest : BaseApiModel() {
    val channel = "62"
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
}
