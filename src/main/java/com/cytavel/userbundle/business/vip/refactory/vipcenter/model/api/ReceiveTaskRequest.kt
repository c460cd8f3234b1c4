/*
 * Request model that names one task by its guid, along with the fixed channel and the city and ad
 * codes read from LocationManager at construction.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aries.task.receiveTask")
class ReceiveTaskRequest(taskGuid: String) : BaseApiModel() {
    var taskGuid = taskGuid
    val channel = "62"
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
}
