/*
 * Decides whether an http URL should open an offline H5 package and starts it through
 * BifrostManager. interceptUrl first gates on an A/B test result. It then reads an OfflineConfig
 * from memory, falling back to shared preferences and refreshing in the background from an
 * environment-specific JSON endpoint. Config entries are checked in order for environment,
 * base-URL pattern and URL prefix list. The first match rewrites the URL to the entry's path and
 * opens the installed package, or preloads it and opens the plain URL.
 */
package com.cytavel.bifrost.manager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alipay.mobile.nebula.provider.H5AppProvider
import com.alipay.mobile.nebula.util.H5Utils
import com.blankj.utilcode.util.GsonUtils
import com.talrelia.cknetworking.http.OkHttpFactory
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.bifrost.BifrostManager
import com.cytavel.bifrost.model.OfflineConfig
import com.cytavel.bifrost.services.ActivityResultCallback
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.Request

object BifrostOfflineInterceptManager {

    private const val TEST_URL = "https://m.bikeshare.example/AppH5Deploy/mPaaSOfflineTest.json"

    private const val PRO_URL = "https://m.bikeshare.example/AppH5Deploy/mPaaSOffline.json"

    private const val SP_KEY_OFFLINE_CONFIG = "BIFROST_OFFLINE_CONFIG"

    private var offlineConfig: OfflineConfig? = null

    private val h5AppProvider: H5AppProvider by lazy {
        H5Utils.getProvider(H5AppProvider::class.java.name) as H5AppProvider
    }

    private fun getBaseUrl(): String {
        // Only the exact name "pro" selects the production endpoint; every other name, including a
        // differently cased one, gets the test endpoint.
        return if (EnvironmentManger.getInstance().environmentName == "pro") {
            PRO_URL
        } else {
            TEST_URL
        }
    }

    /**
     * 获取配置： 从内存-> 磁盘-> 网络
     */
    private fun getOfflineConfig(context: Context): OfflineConfig? {
        // Once set, the in-memory config is returned without touching disk or network, so a
        // refresh only starts on calls made while it is still null.
        if (offlineConfig != null) {
            Logger.debugTagged("Nebula", "BifrostOfflineInterceptManager. Get data from memory")
        } else {
            val offlineConfigStr = SPHandle.getInstance(context).getString(SP_KEY_OFFLINE_CONFIG, "")
            if (!TextUtils.isEmpty(offlineConfigStr)) {
                Logger.debugTagged("Nebula", "BifrostOfflineInterceptManager. Get data from file")
                offlineConfig = GsonUtils.fromJson(offlineConfigStr, OfflineConfig::class.java)
            }
            // The fetch runs asynchronously, so this call returns the stored copy, or null when
            // nothing is stored yet. In that case interceptUrl declines until a later call sees
            // the fetched config.
            GlobalScope.launch {
                // An IOException from execute inside getOfflineConfigByNet propagates out of the
                // suspend call and is logged here; other exception types are not caught.
                try {
                    getOfflineConfigByNet(context)
                } catch (e: IOException) {
                    Logger.debugTagged("Nebula", "BifrostOfflineInterceptManager. network error:" + e.message)
                }
            }
        }
        return offlineConfig
    }

    /**
     * The continuation is resumed once the response has been handled;
     * the request runs synchronously on the coroutine's thread.
     */
    private suspend fun getOfflineConfigByNet(context: Context) = suspendCancellableCoroutine<Any> {
        val request = Request.Builder()
            .url(getBaseUrl())
            .get()
            .build()
        val client = OkHttpFactory.createClient()
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            val bodyJson = response.body()?.string()
            val remoteBean = GsonUtils.fromJson(bodyJson, OfflineConfig::class.java)
            //如果无效，或者版本号相同，不更新配置
            if (!remoteBean.isValid() || remoteBean?.version == offlineConfig?.version) {
                Logger.debugTagged("Nebula", "BifrostOfflineInterceptManager. invalid or same version")
                it.resume(Unit)
                return@suspendCancellableCoroutine
            }
            //更新配置
            SPHandle.getInstance(context).putString(SP_KEY_OFFLINE_CONFIG, bodyJson)
            Logger.debugTagged("Nebula", "BifrostOfflineInterceptManager. Get data from network")
            offlineConfig = remoteBean
        } else {
            Logger.debugTagged("Nebula", "BifrostOfflineInterceptManager. response.code:" + response.code())
        }
        it.resume(Unit)
    }

    private fun includeInOfflineUrlList(url: String?, offlineUrl: List<String>?): Boolean {
        //url列表为空，全部匹配
        if (offlineUrl != null && offlineUrl.isEmpty()) {
            Logger.debugTagged("Nebula", "isEmpty==true")
            return true
        }
        if (offlineUrl == null) {
            return false
        }
        //前缀匹配
        val startWithUrl = offlineUrl.any { url?.startsWith(it) == true }
        if (!startWithUrl) {
            return false
        }
        Logger.debugTagged("Nebula", "startsWith==true")
        return true
    }

    private fun isInExperimentGroup(context: Context): Boolean {
        val abLabTestResult = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            context,
            "202206011429473163",
            "202206011429473503"
        )
        // Membership means the cached result's versionID is anything other than the second id
        // passed to the lookup.
        return abLabTestResult.versionID != "202206011429473503"
    }

    private fun matchLatestVersion(appId: String, appVersion: String): Boolean {
        val installedAppVer = h5AppProvider.getVersion(appId)
        Logger.debugTagged("Nebula", "$appId $appVersion $installedAppVer")
        return installedAppVer.isNullOrEmpty() || installedAppVer == appVersion
    }

    fun interceptUrl(context: Context, url: String?,
                     requestCode: Int?,
                     callback: ActivityResultCallback?,
                     params: Bundle?): Boolean {
        // startsWith("http") accepts both http and https; other schemes and null or empty URLs are
        // never intercepted.
        if (url.isNullOrEmpty() || !url.startsWith("http")) {
            return false
        }
        // 1 判断是否在实验中
        if (!isInExperimentGroup(context)) return false
        // 2 获取离线配置
        val offlineConfig = getOfflineConfig(context) ?: return false
        val uriPrefix = File.separatorChar
        val env = EnvironmentManger.getInstance().environmentName.lowercase()
        offlineConfig.mPaaSOfflineList?.forEach {
            // 2.1 匹配环境
            if (it.env != env) {
                Logger.debugTagged("Nebula", "${it.env} != $env ")
                return@forEach
            }
            // 2.2 匹配 base url
            val p = Pattern.compile(it.baseUrl?.trim() + uriPrefix + "\\w*.html")
            val matcher = p.matcher(url)
            if (!matcher.find()) {
                return@forEach
            }
            // 2.3 匹配url
            if (!includeInOfflineUrlList(url, it.offlineUrl)) {
                Logger.debugTagged("Nebula", "!includeInOfflineUrlList")
                return@forEach
            }
            // --------once matched, do the redirect, no matter open online or offline-------------------
            // 3 替换url
            val realUrl = url.replace(matcher.group(), it.entryPath ?: "")
            // A supplied params Bundle is modified in place and passed on, so the caller sees the
            // added "url" key.
            val realUrlParams = params ?: Bundle()
            realUrlParams.putString("url", realUrl)
            // 使用H5的接口判断是否离线包
            if ((H5Utils.getProvider(H5AppProvider::class.java.name) as H5AppProvider).isAvailable(it.h5Id, it.version)) {
                // 打开离线h5
                BifrostManager.instance.startHelloH5App(context, it.h5Id, realUrlParams, requestCode, callback)
            }else {
                // 预加载离线包
                val apps = mutableMapOf<String, String>()
                if (!TextUtils.isEmpty(it.h5Id) && !TextUtils.isEmpty(it.version)) {
                    apps[it.h5Id!!] = it.version!!
                }
                // The map is empty when h5Id or version is missing, yet it is still passed to
                // preloadH5App; the original url, not realUrl, is opened online.
                BifrostPreloadManager.preloadH5App(apps)
                // 使用H5的普通模式打开url
                BifrostManager.instance.startHelloH5Url(context, url, realUrlParams, requestCode, callback)
            }
            Logger.debugTagged("Nebula", "BifrostOfflineInterceptManager. matcher find.")
            // The first entry that passes all three checks ends the search, and true is returned
            // whether the package or the plain URL was opened.
            return true
        }
        return false
    }
}
