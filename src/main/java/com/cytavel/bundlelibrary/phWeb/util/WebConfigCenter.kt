/*
 * Reads web-container settings from the config center: string configs from the hitch and h5offline
 * modules, and boolean grey-release flags. Each lookup fetches the manager anew and turns any
 * exception into null or false, so callers see an unavailable config center as an absent setting.
 */
package com.cytavel.bundlelibrary.phWeb.util

import com.cytavel.bundlelibrary.phWeb.debug.ConfigModel
import com.cytavel.configcenterclient.AbTweaks
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.ModuleConfigAccessor
import com.cytavel.publicbundle.logger.Logger

object WebConfigCenter {
    const val hitchModule = "hitch"
    const val h5OfflineModule = "h5offline"
    const val preRequestKey = "offline_hybrid_pre_request"
    const val preRequestConfigKey = "offline_hybrid_pre_request_config_5_66_0"
    const val uploadImageTestKey = "hybrid_upload_image_test"
    const val pagesConfigKey = "hybrid_pages_config_key_HelloChuxingApp"

    /**
     * Returns null instead of throwing when the config center is unavailable; the h5offline and AB
     * loaders below follow the same rule.
     */
    private fun loadHitchAccessor(): ModuleConfigAccessor? = try {
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor(hitchModule)
    } catch (e: Exception) {
        null
    }

    private fun loadH5OfflineAccessor(): ModuleConfigAccessor? = try {
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor(h5OfflineModule)
    } catch (e: Exception) {
        null
    }

    private fun loadAbTweaks(): AbTweaks? = try {
        ConfigCenterManager.getInstanceOrThrow().getAbTweaks()
    } catch (e: Exception) {
        null
    }

    /**
     * Looks up the given key in the h5offline module and passes "" as the default; the result is
     * null when the module cannot be loaded.
     */
    fun getHybridPageConfig(url2MD5: String): String? {
        val accessor = loadH5OfflineAccessor()
        val hybridPageConfig = accessor?.getString(url2MD5, "")
        Logger.debugTagged("WebConfigCenter", " hybridPageConfig --- $hybridPageConfig")
        return hybridPageConfig
    }

    fun isPreRequestEnabled(): Boolean = readFlag(preRequestKey, false)

    fun getHybridPreRequestConfig(): String? {
        val accessor = loadHitchAccessor()
        val hybridPreRequestConfig = accessor?.getString(preRequestConfigKey, "")
        Logger.debugTagged("WebConfigCenter", " --- $hybridPreRequestConfig")
        return hybridPreRequestConfig
    }

    fun isUploadImageTestEnabled(): Boolean = readFlag(uploadImageTestKey, false)

    fun getHybridPageList(): String? {
        val accessor = loadH5OfflineAccessor()
        val hybridPageList = accessor?.getString(pagesConfigKey, "")
        Logger.debugTagged("WebConfigCenter", " hybridPageList --- $hybridPageList")
        return hybridPageList

    }

    /**
     * Any exception yields false, whatever default was passed.
     */
    fun readFlag(key: String, default: Boolean = false): Boolean = try {
        ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak(key, default).value
    } catch (e: Exception) {
        false
    }

    /**
     * Lists both flags with their current values as "true" or "false" strings, each with a Chinese
     * label.
     */
    fun buildConfigModels() = mutableListOf<ConfigModel>().apply {
        add(ConfigModel(preRequestKey, isPreRequestEnabled().toString(), "预请求开关"))
        add(ConfigModel(uploadImageTestKey, isUploadImageTestEnabled().toString(), "图片是否上传灰度开关"))
    }
}
