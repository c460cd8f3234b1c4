/*
 * Exposes offline-H5 switches read from the config center on every property access, with nothing
 * cached, so the values follow the latest config. The three Boolean flags come from grey tweaks
 * with false passed as the default. webpConfig comes from the "hitch" module's string config
 * instead.
 */
package com.cytavel.h5offline

import com.cytavel.configcenterclient.ConfigCenterManager

object OfflineConfigCenter {
    private const val webpStatusKey = "webp_status_5_64_0"
    private const val offlineHybridOpenTestKey = "offline_hybrid_open_test"
    private const val webpConfigKey = "webp_config_5_64_0"
    private const val offlineStaticResCacheKey = "offline_static_res_cache_enable_5800"

    val isWebpEnabled: Boolean
        get() {
            return ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak(webpStatusKey, false)
                .value
        }
    val isOfflineHybridOpen: Boolean
        get() {
            return ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak(offlineHybridOpenTestKey, false)
                .value
        }
    val isStaticResCacheEnabled: Boolean
        get() {
            return ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak(offlineStaticResCacheKey, false)
                .value
        }
    val webpConfig: String
        get() {
            // A null from getString is turned into "", so the property never returns null.
            val str: String =
                ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("hitch").getString(webpConfigKey, "")
                    ?: return ""
            return str
        }

}
