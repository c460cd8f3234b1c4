/*
 * Request model for the activity.app.usageSceneByCode action, carrying department, visit, activity
 * code and scene plus a fixed channelId and the nullable city and area codes read from
 * LocationManager at construction.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("activity.app.usageSceneByCode")
class FallRedPacketDialogActivityRequest(
        var department: String,
        var visit: String? = null,
        var activityCode: String? = null,
        val scene: String? = null) : BaseApiModel() {
    val channelId = "4"
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode
}
