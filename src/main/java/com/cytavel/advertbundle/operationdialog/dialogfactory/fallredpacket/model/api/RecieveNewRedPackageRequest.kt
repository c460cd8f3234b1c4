/*
 * Request model for the moon.scene.award action, requiring activity code, department, event code
 * and scene, with a fixed channelId, the location codes read at construction and a fixed one-entry
 * param map.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("moon.scene.award")
class RecieveNewRedPackageRequest(
    val activityCode: String, //掉落红包活动code
    var department: String,
    var eventCode: String,
    val scene: String //场景值
) : BaseApiModel() {
    val channelId = "4"
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode

    val param: Map<String, Any> = mapOf("goodLuckVer" to "1")

}
