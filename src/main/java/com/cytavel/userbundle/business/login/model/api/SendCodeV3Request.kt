/*
 * Request for the user.account.sendCodeV3 action, carrying a mobile number, a captcha answer and a
 * source. It also carries city and area codes taken from the location manager when the object is
 * built.
 */
package com.cytavel.userbundle.business.login.model.api

import com.blankj.utilcode.util.Utils
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.userbundle.utils.ApplicationInstance

@ActionValue("user.account.sendCodeV3")
class SendCodeV3Request(var mobile : String? = "", var captcha: String? = "", var source: Int = 0) : BaseApiModel() {
    /**
     * The location codes are read once at construction, so later location changes don't reach a
     * request that already exists.
     */
    var cityCode: String? = LocationManager.getInstance().cityCode
    var adCode: String? = LocationManager.getInstance().adCode

    init {
        // Uses the application from ApplicationInstance once it is initialized, and otherwise
        // falls back to Utils.getApp() to obtain the client id.
        clientId = ClientIdUtils.getClientId(if (ApplicationInstance.isInitialized)   ApplicationInstance.application else Utils.getApp())
    }
}
