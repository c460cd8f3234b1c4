/*
 * Request model for the activity.app.usageScene action with department, visit and scene; channelId
 * is fixed, and cityCode and adCode are read from LocationManager when the object is built and may
 * be null.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("activity.app.usageScene")
class FallRedPacketDialogRequest(
        var department: String,
        var visit: String? = null,
        val scene:String? = null
) : BaseApiModel() {
    val channelId = "4"
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode
}
