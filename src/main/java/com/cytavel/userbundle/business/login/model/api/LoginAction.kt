/*
 * Login request data built from the caller's mobile, code and channel. The location fields and
 * clientId are filled in once, when the object is constructed. The init block reads the city and
 * area codes, the coordinates and the city name from LocationManager. It then picks a context for
 * ClientIdUtils: the ApplicationInstance application if that is initialized, otherwise
 * Utils.getApp() after tracking an event through HiUBT.
 */
package com.cytavel.userbundle.business.login.model.api

import com.blankj.utilcode.util.Utils
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.userbundle.utils.ApplicationInstance

/**
 * As a data class, its equals, hashCode and copy use only these three properties, and copy runs
 * init again, so location is re-read.
 */
data class LoginAction(

        val mobile: String? = null,

        var code: String? = null,

        var appChannel: String? = null

) : BaseApiModel() {

    var registerSource: String? = null
    var shareUserId: String? = null
    var cityCode: String? = null
    var adCode: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var city: String? = null

    init {
        cityCode = LocationManager.getInstance().cityCode
        adCode = LocationManager.getInstance().adCode
        // let only scopes the current coordinates; both are stored as decimal strings via
        // toString.
        LocationManager.getInstance().currentLatLng.let {
            longitude = it.longitude.toString()
            latitude = it.latitude.toString()
        }
        val context = if (ApplicationInstance.isInitialized) {
            ApplicationInstance.application
        } else {
            // The event is tracked before the fallback, so every construction without an
            // initialized instance reports one event.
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
        event.putBusinessInfo("action", action)
        event.putBusinessInfo("clientId", ClientIdUtils.getClientId(Utils.getApp()))
        HiUBT.getInstance().trackEvent(event)
    }
}
