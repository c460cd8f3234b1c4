/*
 * Builds tracking events under the "midware" category and hands them to HiUBT's shared instance.
 * Every method except homePageFirstAppear builds and sends its event inside a GlobalScope
 * coroutine, so the caller returns before tracking happens, and the order between calls is not
 * guaranteed. Nullable inputs become empty strings, or "null" for the preload list, before being
 * attached as business info. startH5AppUbt also asks the Nebula H5AppProvider for version and
 * install state, but only for ids TinyAppUtils does not treat as tiny.
 */
package com.cytavel.bifrost.utils

import android.os.Build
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
        /**
         * Runs synchronously on the caller's thread, unlike the other methods.
         */
        fun homePageFirstAppear(appId: String) {
            val ubtEvent = BasePointUbtEvent("appletsTrigExpose_homePage_firstAppear", "midware")
            ubtEvent.putBusinessInfo("appId", appId)
            HiUBT.getInstance().trackEvent(ubtEvent)
        }

        fun mpaasInitUbt(message: String?, errorMessage: String?) {
            GlobalScope.launch {
                val ubtEvent = BasePointUbtEvent("appletsTrigExpose_initError", "midware")
                ubtEvent.putBusinessInfo("message", message ?: "")
                ubtEvent.putBusinessInfo("errorMessage", errorMessage ?: "")
                ubtEvent.putBusinessInfo("device", Build.MODEL ?: "")
                HiUBT.getInstance().trackEvent(ubtEvent)
            }
        }

        fun preloadListUbt(list: String?) {
            GlobalScope.launch {
                val ubtEvent = BasePointUbtEvent("appletsTrigExpose_getPreloadList", "midware")
                // A missing list is recorded as the literal text "null" rather than an empty
                // string, so it stays distinguishable from an empty list.
                ubtEvent.putBusinessInfo("appList", list ?: "null")
                HiUBT.getInstance().trackEvent(ubtEvent)
            }
        }

        fun startH5AppUbt(appId: String?, params: Bundle?) {
            GlobalScope.launch {
                val ubtEvent = BasePointUbtEvent("appletsTrigExpose_startH5App", "midware")
                ubtEvent.putBusinessInfo("appId", appId ?: "")
                // Example: a 16-character id counts as tiny and skips this block, while a
                // 6-character id is queried. Null also counts as tiny, so a null id never reaches
                // the provider.
                if (!TinyAppUtils.isTinyApp(appId)) {
                    val h5AppProvider = H5Utils.getProvider(H5AppProvider::class.java.name) as H5AppProvider
                    // This version feeds the availability, install and auto-install checks below.
                    val appVersion = h5AppProvider.getVersion(appId)
                    val isH5TinyApp = h5AppProvider.isH5TinyApp(appId)
                    val isAvailable = h5AppProvider.isAvailable(appId, appVersion)
                    val isInstalled = h5AppProvider.isInstalled(appId, appVersion)
                    val isAutoInstall = h5AppProvider.isAutoInstall(appId, appVersion)
                    ubtEvent.putBusinessInfo("appVersion", appVersion ?: "")
                    ubtEvent.putBusinessInfo("isTinyApp", isH5TinyApp.toString())
                    ubtEvent.putBusinessInfo("isAvailable", isAvailable.toString())
                    ubtEvent.putBusinessInfo("isInstalled", isInstalled.toString())
                    ubtEvent.putBusinessInfo("isAutoInstall", isAutoInstall.toString())
                    Logger.debugTagged("Nebula", "startH5AppUbt:${JsonUtils.objectToJson(ubtEvent)}")
                }
                // Sent in both branches; for tiny apps the event carries only the appId field.
                HiUBT.getInstance().trackEvent(ubtEvent)
            }
        }

        fun startH5UrlUbt(url: String?) {
            GlobalScope.launch {
                val ubtEvent = BasePointUbtEvent("appletsTrigExpose_startH5Url", "midware")
                ubtEvent.putBusinessInfo("url", url ?: "")
                HiUBT.getInstance().trackEvent(ubtEvent)
            }
        }
    }
}
