/*
 * Sends tiny-app telemetry through HiUBT. Each event is a BasePointUbtEvent in the "midware"
 * category, with string business-info pairs. homePageFirstAppear tracks on the caller's thread.
 * startH5AppUbt and startH5UrlUbt launch in GlobalScope, so they return at once and their provider
 * queries and tracking run off the caller's thread, tied to no lifecycle. Null app ids, versions
 * and urls are recorded as empty strings.
 */
package com.cytavel.bifrost.jsbridge.utils

import android.os.Bundle
import com.alipay.mobile.nebula.provider.H5AppProvider
import com.alipay.mobile.nebula.util.H5Utils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BifrostUbtUtils {
    companion object {

        fun homePageFirstAppear(appId: String) {
            val ubtEvent = BasePointUbtEvent("appletsTrigExpose_homePage_firstAppear", "midware")
            ubtEvent.putBusinessInfo("appId",appId)
            HiUBT.getInstance().trackEvent(ubtEvent)
        }

        fun startH5AppUbt(appId: String?, params: Bundle?) {
            GlobalScope.launch {
                // The provider is found by class name. The version read here is passed to the
                // availability, install and auto-install checks, so all three describe the same
                // version.
                val h5AppProvider = H5Utils.getProvider(H5AppProvider::class.java.name) as H5AppProvider
                val version = h5AppProvider.getVersion(appId)
                val tinyApp = h5AppProvider.isH5TinyApp(appId)
                val isAvailable = h5AppProvider.isAvailable(appId, version)
                val isInstalled = h5AppProvider.isInstalled(appId, version)
                val isAutoInstall = h5AppProvider.isAutoInstall(appId, version)

                val ubtEvent = BasePointUbtEvent("appletsTrigExpose_startH5App", "midware")
                ubtEvent.putBusinessInfo("appId",appId ?: "")
                ubtEvent.putBusinessInfo("appVersion",version ?: "")
                // Boolean results are stored as the strings "true" or "false".
                ubtEvent.putBusinessInfo("isTinyApp",tinyApp.toString())
                ubtEvent.putBusinessInfo("isAvailable",isAvailable.toString())
                ubtEvent.putBusinessInfo("isInstalled",isInstalled.toString())
                ubtEvent.putBusinessInfo("isAutoInstall",isAutoInstall.toString())
                // The whole event is serialized to JSON and logged under the "Nebula" tag before
                // it is tracked.
                Logger.debugTagged("Nebula", "startH5AppUbt:${JsonUtils.objectToJson(ubtEvent)}")
                HiUBT.getInstance().trackEvent(ubtEvent)
            }
        }

        fun startH5UrlUbt(url: String?) {
            GlobalScope.launch {
                val ubtEvent = BasePointUbtEvent("appletsTrigExpose_startH5Url", "midware")
                ubtEvent.putBusinessInfo("url",url ?: "")
                HiUBT.getInstance().trackEvent(ubtEvent)
            }
        }

    }
}
