/*
 * Request model for the moon.scene.launch action, carrying department, visit and scene with a
 * fixed channelId and the location codes read at construction.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("moon.scene.launch")
class NewRedPacketDialogRequest(
    var department: String,
    var visit: String? = null,
    val scene: String? = null
) : BaseApiModel() {
    val channelId = "4"
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode

    /**
     * A fixed one-entry map, built anew for each request.
     */
    val param: Map<String, Any> = mapOf("goodLuckVer" to "1")

}
