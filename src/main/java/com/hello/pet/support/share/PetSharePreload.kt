/*
 * Loads a share configuration as a flat JSON object of string values, first from the platform
 * cloud config and otherwise from a bundled asset. It then stores every entry in preloadUrls and
 * passes the values to MagicCube.preload. Callers use the shared instance: init starts loading on
 * a background thread, and the getters read preloadUrls, returning an empty string for keys not
 * yet loaded or never loaded.
 */
package com.hello.pet.support.share

import android.app.Activity
import android.app.Application
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.magiccube.loader.insert.IWKInsert
import com.cytavel.magiccube.loader.insert.IWKInsertLoader
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.publicbundle.logger.Logger
import java.lang.ref.WeakReference

class PetSharePreload{
    var application: Application? = null
    var activityRef: WeakReference<Activity>? = null
    var insert: IWKInsert? = null
    var insertLoader: IWKInsertLoader? = null
    var envTag: String? = null
    var preloadUrls: HashMap<String,String> = HashMap()

    val logTag = "PetSharePreload"

    /**
     * Only the first call with a non-null application takes effect; a null application leaves the
     * guard open for a later call. Loading runs on a new plain thread, so the getters may return
     * empty strings until it finishes.
     */
    fun init(application: Application?, envTag: String) {
        if (this.application != null) {
            return
        }
        this.application = application
        this.envTag = envTag
        Thread { PetSharePreload.loadPreloadConfig(this) }.start()
    }

    /**
     * Prefers the non-empty "share" string from the "platform" module config; any exception,
     * including one while reading the asset, yields null, so nothing is loaded.
     */
    private fun readShareConfig(): String? {
        val application = application ?: return null
        try {
            //读取云配
            val config: String? = ConfigCenterManager.getInstanceOrThrow().getAbTweaks().getModuleConfigAccessor("platform").getString("share", "")
            Logger.debug("share--> config = $config")
            if (!config.isNullOrEmpty()) {
                Logger.debug("share--> config from cloud")
                return config
            }
            //读取本地
            val `is` = application.assets.open("cynorex/platform_share.config")
            val buffer = ByteArray(`is`.available())
            `is`.read(buffer)
            `is`.close()
            Log.d(logTag,"share--> config from local")
            return String(buffer, Charsets.UTF_8)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getPreloadUrl(key: String): String {
        return if (envTag == "pro") {
            preloadUrls[domainKey] ?: ""
        } else {
            val url = preloadUrls[key]
            String.format(url ?: "", envTag)
        }
    }

    fun getShareType(): String {
        return preloadUrls[shareType113Key] ?: ""
    }

    fun getLiveShareTitle(): String {
        return preloadUrls[liveShareTitleKey] ?: ""
    }

    fun getDynamicShareTitle(): String {
        return preloadUrls[dynamicShareTitleKey] ?: ""
    }

    fun getMainSubtitleSwitch(): String {
        return preloadUrls[mainSubtitleSwitchKey] ?: ""
    }

    companion object {
        const val domainKey = "domain"
        const val domainFormatKey = "domainFormat"
        const val shareTypeKey = "shareType"
        const val shareType113Key = "shareType_1_1_3"
        const val liveShareTitleKey = "liveShareTitle"
        const val dynamicShareTitleKey = "dynamicShareTitle"
        const val mainSubtitleSwitchKey = "mainSubtitleSwitch"
        /**
         * Single instance shared through getInstance.
         */
        private val instance = PetSharePreload()
        fun getInstance(): PetSharePreload {
            return instance
        }

        /**
         * Any parse or cast failure is swallowed; entries stored before the failure stay in
         * preloadUrls, and preload is skipped.
         */
        private fun loadPreloadConfig(share: PetSharePreload) {
            //加载预加载数据
            try {
                val config: String? = share.readShareConfig()
                if (config != null) {
                    //配置转JsonObject
                    val jsonObject: JSONObject = JSONObject.parseObject(config)
                    //遍历配置，记录每个 key 对应的 url
                    val urls: MutableList<String> =java.util.ArrayList()
                    for ((key, value1) in jsonObject.entries) {
                        // A non-string value throws ClassCastException here, ending the loop.
                        val value = value1 as String
                        urls.add(value)
                        share.preloadUrls[key] = value
                        Logger.debugTagged(share.logTag, "preload url = ${value1}")
                    }
                    // 预加载
                    MagicCube.preload(urls)
                }
            } catch (ignored: java.lang.Exception) {
            }
        }
    }
}
