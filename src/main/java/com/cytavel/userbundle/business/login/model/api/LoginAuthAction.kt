/*
 * Request model for action "user.account.aliEasyLogin", sending the caller's code and channel
 * along with location data and clientId gathered at construction. Like LoginAction, init reads the
 * codes, coordinates and city from LocationManager. It takes clientId from the ApplicationInstance
 * application, or from Utils.getApp() after tracking an event when that instance is not
 * initialized.
 */
package com.cytavel.userbundle.business.login.model.api

import com.blankj.utilcode.util.Utils
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.userbundle.utils.ApplicationInstance

@ActionValue("user.account.aliEasyLogin")
class LoginAuthAction(
        val code: String? = null,
        val appChannel: String?
) : BaseApiModel() {
    var cityCode: String? = null
    var adCode: String? = null
    /**
     * These vals have no initializer, so init must assign each exactly once; removing an
     * assignment there will not compile.
     */
    val longitude: String
    val latitude: String
    val city: String?

    init {
        cityCode = LocationManager.getInstance().cityCode
        adCode = LocationManager.getInstance().adCode
        val latLng = LocationManager.getInstance().currentLatLng
        longitude = latLng.longitude.toString()
        latitude = latLng.latitude.toString()

        val context = if (ApplicationInstance.isInitialized) {
            ApplicationInstance.application
        } else {
            ubtLoginClientId()
            Utils.getApp()
        }
        clientId = ClientIdUtils.getClientId(context)
        city = LocationManager.getInstance().city
    }

    /**
     * 应用实例未初始化时上报 clientId
     */
    private fun ubtLoginClientId() {
        val event = BasePointUbtEvent("apmError_login_client_id", "platform")
        // The action name is written out here to match the class annotation; changing one does not
        // update the other.
        event.putBusinessInfo("action", "user.account.aliEasyLogin")
        event.putBusinessInfo("clientId", ClientIdUtils.getClientId(Utils.getApp()))
        HiUBT.getInstance().trackEvent(event)
    }

}
