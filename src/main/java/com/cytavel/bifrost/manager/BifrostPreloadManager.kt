/*
 * Decides which H5 apps and mini programs to fetch ahead of use, and drives their download through
 * the mPaaS containers. App ids come from a single id, a synced set, an A/B test white list, or a
 * server list cached in BifrostAppsManager, and every path ends in preloadH5App or preloadTinyApp.
 * H5 apps pass through a chain of callbacks: the update result starts a download for each
 * requested id, and a finished download starts an install. Mini programs go to
 * MriverResource.updateApp, whose callback only logs.
 */
package com.cytavel.bifrost.manager

import android.content.Context
import android.text.TextUtils
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException
import com.alibaba.ariver.resource.api.models.AppModel
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.bifrost.reuqest.BifrostPreloadInputParams
import com.cytavel.bifrost.reuqest.BifrostPreloadRequest
import com.cytavel.bifrost.reuqest.BifrostRequestService
import com.cytavel.bifrost.reuqest.response.BifrostPreloadResponse
import com.cytavel.bifrost.utils.BifrostUbtUtils
import com.cytavel.bifrost.utils.TinyAppUtils
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.FetchManager
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import com.mpaas.mriver.api.resource.MriverResource
import com.mpaas.nebula.adapter.api.MPNebula
import com.mpaas.nebula.adapter.api.MpaasNebulaDownloadCallback
import com.mpaas.nebula.adapter.api.MpaasNebulaInstallCallback
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object BifrostPreloadManager {

    private const val LOG_TAG = "BifrostPreloadManagerLogTag"

    /**
     * Key in the A/B test version arguments whose value is a JSON string holding a whiteList array
     * of app ids.
     */
    private const val KEY_BIFROST_PRE_LOAD_WHITE_LIST = "bifrostPreLoadWhiteList"
    private const val KEY_WHITE_LIST = "whiteList"

    /**
     * 根据预加载列表预加载H5 or 小程序
     */
    private fun preloadByAIList(preloadAppIds: Set<String>?) {
        // The cached or server list wins over the passed set, which is used only when
        // loadPreloadList reports null.
        loadPreloadList { appIds ->
            val results = (appIds ?: preloadAppIds?.toList() ?: ArrayList())
            val preloadTinyApps = LinkedHashMap<String, String>()
            val preloadH5Apps = LinkedHashMap<String, String>()
            // Ids are split by length alone: a 16-character id goes to mini programs, while an
            // 8-character id such as 12345678 goes to H5. Each map value is the version, left
            // empty.
            results.forEach {
                if (it.length > 8) {
                    preloadTinyApps[it] = ""
                } else {
                    preloadH5Apps[it] = ""
                }
            }
            preloadH5App(preloadH5Apps)
            preloadTinyApp(preloadTinyApps)
        }
    }

    /**
     * 预加载小程序
     */
    private fun preloadTinyApp(appIds: Map<String, String>) {
        Logger.debugTagged(
            LOG_TAG,
            "preloadTinyApp " + "isEmpty ${appIds.isEmpty()} " + appIds.keys.joinToString(",")
        )
        // Skips the container call when nothing was put in this map, for example when every id
        // went to the other kind.
        if (appIds.isEmpty()) {
            return
        }
        // Asks the container to update these mini programs; the callback only logs the returned
        // ids or the error code, so no download or install step follows here.
        MriverResource.updateApp(appIds, object : UpdateAppCallback {
            override fun onSuccess(list: MutableList<AppModel>?) {
                Logger.debugTagged(
                    "BifrostPreloadManager",
                    "onSuccess " + "success:${list?.size} ids: ${(list?.map { it.appId }
                        ?: ArrayList()).joinToString(",")}"
                )
            }

            override fun onError(appException: UpdateAppException?) {
                Logger.debugTagged(
                    "BifrostPreloadManager",
                    "onError" + " error code: ${appException?.code}"
                )
            }

        })
    }

    /**
     * 获取预加载列表
     */
    fun loadPreloadList(callback: ((List<String>?) -> Unit)) {
        //优先从缓存中获取
        if (BifrostAppsManager.instance.hasCachedApps()) {
            // A cached list is returned at once on the caller's thread with no request, while the
            // network path below calls back later on an IO thread.
            callback(BifrostAppsManager.instance.appList)
            return
        }

        try {
            // Any environment name other than uat or pro gets the same base URL as fat.
            val baseUrl = let {
                //先根据环境设置base url
                val env = EnvironmentManger.getInstance().environmentName
                when (env) {
                    "fat" -> {
                        "https://fat-decision-flow.example/api"
                    }
                    "uat" -> {
                        "https://uat-decision-flow.example/api"
                    }
                    "pro" -> {
                        "https://decision-flow.example/api"
                    }
                    else -> {
                        "https://fat-decision-flow.example/api"
                    }
                }
            }

            // The request runs in a coroutine not tied to any lifecycle, so loadPreloadList
            // returns before the list is known.
            GlobalScope.launch(Dispatchers.IO) {
                //获取当前的城市code
                val cityCode = LocationManager.getInstance().cityCode
                //预加载的插件列表
                val service: BifrostRequestService =
                    FetchManager.getInstance().createServiceForBaseUrl(
                        baseUrl,
                        BifrostRequestService::class.java
                    )
                val inputs =
                    BifrostPreloadInputParams(
                        cityCode,
                        "Android",
                        "Android"
                    )
                val preloadList = service.getPreloadList(BifrostPreloadRequest(inputs))
                //挂起等待返回数据
                val cloudPreloadData = preloadList.await()
                // When the response is not a success or carries no data, callback is not invoked
                // at all.
                if (cloudPreloadData.isSuccess && cloudPreloadData.data != null) {
                    val data = cloudPreloadData.data as BifrostPreloadResponse
                    val strings = data.outputs?.result ?: ArrayList()
                    Logger.debugTagged("BifrostPreloadManager", "strings: " + strings.joinToString(","))
                    // Stores the list for the cached branch above to reuse, then reports it
                    // through the tracking helper.
                    BifrostAppsManager.instance.appList = strings
                    BifrostUbtUtils.preloadListUbt(strings.joinToString(","))
                    callback(strings)
                }
            }
        } catch (e: Exception) {
            // Reports null when setting up the request throws, which lets preloadByAIList fall
            // back to its own id set.
            callback(null)
        }
    }

    /**
     * 预加载
     */
    fun preload(appId: String) {
        if (TextUtils.isEmpty(appId)) {
            return
        }
        val preloadAppIds = LinkedHashMap<String, String>()
        preloadAppIds[appId] = ""
        //判断是否是小程序
        if (TinyAppUtils.isTinyApp(appId)) {
            preloadTinyApp(preloadAppIds)
        } else {
            preloadH5App(preloadAppIds)
        }
    }

    /**
     * 根据AI告诉我前预加载列表进行预加载
     *
     * @param preloadAppIds 同步过来的预加载列表
     */
    fun preload(preloadAppIds: Set<String>?) {
        Logger.debugTagged(
            LOG_TAG,
            "preload " + "${preloadAppIds?.isEmpty() ?: true} " + "${
                preloadAppIds?.toList()
                    ?.joinToString(",")
            }"
        )
        preloadByAIList(preloadAppIds)
    }

    /**
     * 根据AB test 预加载H5 or 小程序
     */
    fun preloadABTest(context: Context) {
        // Reads the cached A/B result for the given experiment ids; only its versionArgs are used.
        val result = CytaVelAbTest.getInstance()
            .getABTestCacheResultWithId(
                context,
                "202110291332429242",
                "202110291332440039"
            )

        val preloadAppIds = LinkedHashSet<String>()

        val versionArgs = result.versionArgs?.get(KEY_BIFROST_PRE_LOAD_WHITE_LIST)

        // Nothing is preloaded when the key or the whiteList array is absent; blank entries are
        // skipped and duplicates collapse in the set.
        if (versionArgs != null) {
            JSONObject(versionArgs).optJSONArray(KEY_WHITE_LIST)?.let {
                for (i in 0..it.length()) {
                    val string = it.optString(i)
                    if (string.isNotEmpty()) {
                        preloadAppIds.add(string)
                    }
                }
                // Passing the white list through preload(Set) means it is used only when no cached
                // or server list is available.
                preload(preloadAppIds)
            }
        }
    }

    /**
     * 预加载H5
     * @param appIds H5应用
     *               key: appId
     *               value: version 可以传空
     */
    fun preloadH5App(appIds: Map<String, String>) {
        Logger.debugTagged(
            LOG_TAG,
            "preloadH5App " + "isEmpty ${appIds.isEmpty()} " + appIds.keys.joinToString(",")
        )
        if (appIds.isEmpty()) {
            return
        }
        // DefaultMpaasUpdateCallback continues the flow by downloading these same ids once the
        // update reports back.
        MPNebula.updateApp(appIds, DefaultMpaasUpdateCallback(appIds), true)
    }

    /**
     * 更新所有的H5应用和小程序
     */
    fun preloadAll() {
        Logger.debugTagged(LOG_TAG, "preloadAll")
        // Asks both containers to update every app they know, with no callback and no download
        // step afterwards.
        MPNebula.updateAllApp(null)
        MriverResource.updateAll()
    }

    /**
     * Second step of the H5 chain, holding the requested ids so it can download them when the
     * update finishes.
     */
    class DefaultMpaasUpdateCallback(var appIdsMap: Map<String, String>?) :
        MpaasNebulaUpdateCallback() {
        override fun onResult(success: Boolean, isLimit: Boolean) {
            super.onResult(success, isLimit)
            Logger.debugTagged(
                LOG_TAG,
                "update onResult:$success ${appIdsMap?.toList()?.joinToString(",")}"
            )

            // Downloads start for every id whether or not the update succeeded or was limited.
            appIdsMap?.forEach {
                MPNebula.downloadApp(it.key, DefaultMpaasDownloadCallback(it.key))
            }
        }
    }

    /**
     * Third step of the H5 chain: a completed download leads to an install, while cancel, failure,
     * prepare and progress events are only logged.
     */
    class DefaultMpaasDownloadCallback(var appId: String) : MpaasNebulaDownloadCallback() {

        override fun onAppHasDownloaded(appId: String?, version: String?) {
            super.onAppHasDownloaded(appId, version)
            Logger.debugTagged(LOG_TAG, "onAppHasDownloaded. appId:$appId version:$version")
            // An app reported as already downloaded goes straight to install.
            MPNebula.installApp(appId, DefaultMpaasInstallCallback(appId))
        }

        override fun onCancel(request: H5DownloadRequest?) {
            super.onCancel(request)
            Logger.debugTagged(LOG_TAG, "onCancel.")
        }

        override fun onFailed(request: H5DownloadRequest?, errorCode: Int, errorMsg: String?) {
            super.onFailed(request, errorCode, errorMsg)
            Logger.debugTagged(
                LOG_TAG, "onFailed. errorCode:$errorCode erroMsg:$errorMsg "
            )
        }

        override fun onFinish(request: H5DownloadRequest?, savePath: String?) {
            super.onFinish(request, savePath)
            Logger.debugTagged(LOG_TAG, "onFinish. savePath:$savePath ")

            // The id comes from the download request rather than the appId field, and is null when
            // the request is null.
            MPNebula.installApp(request?.appId, DefaultMpaasInstallCallback(request?.appId))

        }

        override fun onPrepare(request: H5DownloadRequest?) {
            super.onPrepare(request)
            Logger.debugTagged(
                LOG_TAG, "onPrepare. request:${JsonUtils.objectToJson(request)}"
            )
        }

        override fun onProgress(request: H5DownloadRequest?, progress: Int) {
            super.onProgress(request, progress)
            Logger.debugTagged(LOG_TAG, "onProgress. progress:$progress ")
        }

    }

    /**
     * Last step of the H5 chain; it only logs the install outcome together with the id it was
     * created for.
     */
    class DefaultMpaasInstallCallback(var appId: String?) : MpaasNebulaInstallCallback() {
        override fun onAppHasInstalled(appId: String?, version: String?) {
            super.onAppHasInstalled(appId, version)
            Logger.debugTagged(
                LOG_TAG,
                "onAppHasInstalled. appId:$appId version:$version"
            )
        }

        override fun onResult(success: Boolean, isPatch: Boolean) {
            super.onResult(success, isPatch)
            Logger.debugTagged(
                LOG_TAG,
                "Install onResult. appId:$appId success:$success isPath:$isPatch"
            )
        }
    }

}
