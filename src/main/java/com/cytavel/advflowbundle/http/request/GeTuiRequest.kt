/*
 * Request body for AttributionService.uploadGeTui, tagged with its action value. Every identifier
 * field is a nullable string that defaults to empty.
 */
package com.cytavel.advflowbundle.http.request

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("dmp.access.getui")
class GeTuiRequest(
    var imei: String? = "",      // imei
    var oaid: String? = "",      // oaid
    var androidid: String? = "", // android id
    var userId: String? = "",
    var gtUserId: String? = ""
): BaseApiModel()
