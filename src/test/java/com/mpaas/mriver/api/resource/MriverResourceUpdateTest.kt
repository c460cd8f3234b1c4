package com.mpaas.mriver.api.resource

import android.app.Application
import com.alibaba.ariver.app.api.EntryInfo
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException
import com.alibaba.ariver.resource.api.models.AppInfoQuery
import com.alibaba.ariver.resource.api.models.AppInfoScene
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.ariver.resource.api.prepare.PrepareStatus
import com.alibaba.ariver.resource.api.prepare.RVPrepareStateProxy
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.resource.api.MRResourceBizProxy
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy
import com.mpaas.mriver.resource.api.appinfo.AppReq
import com.mpaas.mriver.resource.api.appinfo.AppRes
import com.mpaas.mriver.resource.api.legacy.LegacyPluginInfoRes
import com.mpaas.mriver.resource.api.legacy.LegacyValidPluginInfoRes
import com.mpaas.mriver.resource.api.util.MRResourceUtil
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// C02 resources: an app update asks the app info service (the host's network proxy) for the app,
// keeps the infos it sends, drops the versions it discards, and reports a failed request.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MriverResourceUpdateTest {
    private val appId = "2021000000000020"
    private var answer: String? = null
    private val requests = mutableListOf<AppReq>()
    private val statuses = mutableListOf<PrepareStatus>()

    @Before
    fun setUp() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(RVAccountService::class.java, RVAccountService { "2088000000000021" })
        RVProxy.set(RVResourcePresetProxy::class.java, object : RVResourcePresetProxy {
            override fun getPresetAppInfos(): Map<String, AppModel> = emptyMap()
            override fun getPresetPackage(): Map<String, RVResourcePresetProxy.PresetPackage> = emptyMap()
        })
        RVProxy.set(MRResourceBizProxy::class.java, object : MRResourceBizProxy {
            override fun getEntryInfo(appId: String?): EntryInfo? = null
            override fun getWalletConfigVersion(appId: String?): String? = null
            override fun isNebulaApp(appId: String?) = false
        })
        RVProxy.set(RVPrepareStateProxy::class.java, RVPrepareStateProxy { _, status -> statuses.add(status) })
        RVProxy.set(MRResourceNetworkProxy::class.java, object : MRResourceNetworkProxy {
            override fun requestPackageInfo(gatewayUrl: String?, appReq: AppReq): String? {
                requests.add(appReq)
                return answer
            }
            override fun filterAppRes(appRes: AppRes?) = appRes
            override fun requestPluginInfos(plugins: Map<String, String>?): LegacyPluginInfoRes? = null
            override fun getValidPluginInfo(appIds: List<String>?): LegacyValidPluginInfoRes? = null
        })
        AppInfoStorage.getInstance().clearCache()
    }

    private fun appInfo(version: String) = JSONObject().apply {
        put("app_id", appId)
        put("version", version)
        put("package_url", "https://cdn.example.invalid/$appId-$version.amr")
    }

    private fun update(): Pair<List<AppModel>?, UpdateAppException?> {
        val done = CountDownLatch(1)
        var models: List<AppModel>? = null
        var error: UpdateAppException? = null
        MriverResource.updateApp(appId, object : UpdateAppCallback {
            override fun onSuccess(list: List<AppModel>?) {
                models = list
                done.countDown()
            }
            override fun onError(e: UpdateAppException) {
                error = e
                done.countDown()
            }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return models to error
    }

    @Test
    fun updatedAppInfoIsKeptAndDiscardedVersionDropped() {
        AppInfoStorage.getInstance().saveAppInfo(MRResourceUtil.fromJSON(appInfo("1.0.0"), AppInfoScene.ONLINE), false)
        answer = JSONObject().apply {
            put("resultCode", 100)
            put("data", JSONArray().apply { add(appInfo("1.0.1")) })
            put("discardData", JSONObject().apply { put(appId, JSONArray().apply { add("1.0.0") }) })
        }.toJSONString()

        val (models, error) = update()

        assertNull(error)
        assertEquals(listOf("1.0.1"), models!!.map { it.appVersion })
        assertTrue(requests.single().requestAppIds.containsKey(appId))
        AppInfoStorage.getInstance().clearCache()
        assertEquals("1.0.1", MriverResource.getAppModel(appId).appVersion)
        assertNull(AppInfoStorage.getInstance().getAppInfo(AppInfoQuery.make(appId).version("1.0.0"), false))
    }

    @Test
    fun emptyAnswerIsANotSentError() {
        answer = ""

        val (models, error) = update()

        assertNull(models)
        assertEquals("2", error!!.code)
        assertEquals(1, statuses.single().step)
        assertEquals("3", statuses.single().code)
    }

    @Test
    fun refusedRequestIsAnError() {
        answer = JSONObject().apply { put("resultCode", 225); put("resultMsg", "invalid app") }.toJSONString()

        val (_, error) = update()

        assertEquals("1", error!!.code)
        assertEquals("invalid app", error!!.message)
    }
}
