/*
 * Describes the request sent under the action value activity.app.usageScene, pairing the caller's
 * department with fixed scene and channel codes and the current location codes.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.actions.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("activity.app.usageScene")
class ActionDialogRequest(department: String) : BaseApiModel() {
    var department: String = department
    val scene = "1"
    val channelId = "4"
    /**
     * City and ad codes are read once from LocationManager when the request object is constructed.
     */
    val cityCode = LocationManager.getInstance().cityCode
    val adCode = LocationManager.getInstance().adCode
}
