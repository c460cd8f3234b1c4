package com.mpaas.mriver.api.resource

import android.os.Bundle
import com.alibaba.ariver.resource.api.models.AppInfoScene
import android.app.Application
import com.alibaba.ariver.app.api.EntryInfo
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.ariver.resource.api.prepare.PrepareStatus
import com.alibaba.ariver.resource.api.prepare.RVPrepareStateProxy
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.resource.api.MRResourceBizProxy
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy
import com.alibaba.ariver.resource.api.PackageDownloadCallback
import com.alibaba.ariver.resource.api.PackageDownloadRequest
import java.util.concurrent.Future
import com.mpaas.mriver.resource.api.appinfo.AppReq
import com.mpaas.mriver.resource.api.appinfo.AppRes
import com.mpaas.mriver.resource.api.legacy.LegacyPluginInfoRes
import com.mpaas.mriver.resource.api.legacy.LegacyValidPluginInfoRes
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Resources: an app update asks the app info service (the host's network proxy) for the app and
// reports a failed or refused request to the caller and to the prepare state.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MriverResourceUpdateTest {
    private val appId = "2021000000000020"
    private var answer: String? = null
    private val requests = mutableListOf<AppReq>()
    private val statuses = mutableListOf<PrepareStatus>()
    private val downloads = mutableListOf<PackageDownloadRequest>()
    private val downloadAsked = CountDownLatch(1)

    @Before
    fun setUp() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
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
            override fun getGatewayUrl(): String? = null
            override fun getPackageReqContext(appId: String?) = MRResourceNetworkProxy.PackageReqContext()
            override fun requestPluginInfo(gatewayUrl: String?, pluginId: String?, version: String?,
                                           scene: AppInfoScene?, extras: Bundle?): String? = null
            override fun requestPluginInfos(plugins: Map<String, String>?): LegacyPluginInfoRes? = null
            override fun getValidPluginInfo(appIds: List<String>?): LegacyValidPluginInfoRes? = null
            override fun addDownload(request: PackageDownloadRequest?, callback: PackageDownloadCallback?): Future<*>? {
                downloads.add(request!!)
                downloadAsked.countDown()
                return null
            }
        })
        AppInfoStorage.getInstance().clearCache()
    }

    @After
    fun tearDown() {
        for (type in listOf(RVConfigService::class.java, RVAccountService::class.java, RVResourcePresetProxy::class.java,
                MRResourceBizProxy::class.java, RVPrepareStateProxy::class.java, MRResourceNetworkProxy::class.java)) {
            @Suppress("UNCHECKED_CAST") RVProxy.set(type as Class<Any?>, null)
        }
        MRSetupComposer.current().setApplication(null)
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
    fun emptyAnswerIsANotSentError() {
        answer = ""

        val (models, error) = update()

        assertNull(models)
        assertTrue(requests.single().requestAppIds.containsKey(appId))
        // every failed request is reported as code "0" with what went wrong in the message
        assertEquals("0", error!!.code)
        assertTrue(error!!.message!!.contains("RpcException"))
        assertEquals(1, statuses.single().step)
        assertEquals("3", statuses.single().code)
    }

    @Test
    fun refusedRequestIsAnError() {
        answer = JSONObject().apply { put("resultCode", 225); put("resultMsg", "invalid app") }.toJSONString()

        val (_, error) = update()

        assertEquals("0", error!!.code)
        assertTrue(error!!.message!!.contains("invalid app"))
    }

    @Test
    fun updatedAppThatInstallsItselfIsFetched() {
        val packageUrl = "https://cdn.example.invalid/$appId-1.0.1.amr"
        answer = JSONObject().apply {
            put("resultCode", 100)
            put("data", JSONArray().apply {
                add(JSONObject().apply {
                    put("app_id", appId)
                    put("version", "1.0.1")
                    put("package_url", packageUrl)
                    put("name", "demo")
                    put("auto_install", 1) // the service asks for the package at once
                })
            })
        }.toJSONString()

        val (models, error) = update()

        assertNull(error)
        assertEquals("1.0.1", models!!.single().appVersion)
        assertTrue(downloadAsked.await(10, TimeUnit.SECONDS))
        assertEquals(packageUrl, downloads.single().downloadUrl)
        assertEquals(appId, downloads.single().appId)
    }
}
