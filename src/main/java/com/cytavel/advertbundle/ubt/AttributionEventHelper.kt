/*
 * Sends attribution tracking points, such as app activation and registration, together with device
 * identifiers gathered at the moment of the call.
 */
package com.cytavel.advertbundle.ubt

import android.app.Application
import android.webkit.WebSettings
import com.cytavel.ads.utils.DeviceUtils
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.deviceinfo.DeviceInfoUtil

/**
 * 归因打点
 */
object AttributionEventHelper {
    // app激活
    const val MARKET_ACTIVATE = "market_activate"

    // app注册
    const val MARKET_REGISTER = "market_register"

    /**
     * Builds one map of the device model, the default WebView user agent, OAID, Android ID and
     * IMEI, adds userGuid only when it is given, and passes the map with pointId to
     * AdUbtUtils.trackPoint.
     */
    @JvmStatic
    public fun addAttributionEvent(pointId: String, userGuid: String? = null) {
        val application: Application = Advert.application
        val map = hashMapOf<String, String>()
        map["model"] = DeviceUtils.model
        val userAgent = WebSettings.getDefaultUserAgent(application)
        map["ua"] = userAgent
        val oaid = DeviceInfoUtil.oaidInfo.oaid ?: ""
        map["oaid"] = oaid
        map["androidid"] = DeviceUtils.getAndroidID(application)
        val imei = DeviceUtils.getImei(application)
        map["imei"] = imei
        userGuid?.let { it1 -> map["userGuid"] = it1 }
        AdUbtUtils.trackPoint(pointId, map)
    }
}
