package com.mpaas.mriver.api.resource

import android.app.Application
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.ariver.resource.api.models.AppInfoScene
import com.alibaba.ariver.resource.api.models.AppInfoQuery
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.integration.config.MRConfigService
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

// Resources: app infos saved by the container are found again per signed-in user, the highest
// version first, and are gone after a delete.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MriverResourceTest {
    private var user: String? = "2088000000000011"

    @Before
    fun setUp() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(RVAccountService::class.java, RVAccountService { user })
        RVProxy.set(RVResourcePresetProxy::class.java, object : RVResourcePresetProxy {
            override fun getPresetAppInfos(): Map<String, AppModel> = emptyMap() // the host ships no preset apps
            override fun getPresetPackage(): Map<String, RVResourcePresetProxy.PresetPackage> = emptyMap()
        })
        AppInfoStorage.getInstance().clearCache()
    }

    // an app info as the app info service sends it
    private fun app(appId: String, version: String): AppModel = MRResourceUtil.fromJSON(JSONObject().apply {
        put("app_id", appId)
        put("version", version)
        put("package_url", "https://cdn.example.invalid/$appId-$version.amr")
        put("name", "demo")
    }, AppInfoScene.ONLINE)

    @Test
    fun savedAppInfoIsFoundByIdAndVersion() {
        val storage = AppInfoStorage.getInstance()
        storage.saveAppInfo(app("2021000000000010", "1.0.0"), false)
        storage.saveAppInfo(app("2021000000000010", "1.10.0"), false)
        storage.saveAppInfo(app("2021000000000010", "1.2.0"), false)
        storage.clearCache()

        assertEquals("1.10.0", MriverResource.getAppModel("2021000000000010").appVersion)
        val exact = storage.getAppInfo(AppInfoQuery.make("2021000000000010").version("1.2.0"))
        assertEquals("https://cdn.example.invalid/2021000000000010-1.2.0.amr", exact.appInfoModel.packageUrl)
        assertEquals(3, MriverResource.getAllApp()["2021000000000010"]!!.size)
    }

    @Test
    fun lookingUpAnOlderVersionDoesNotHideTheHighest() {
        val storage = AppInfoStorage.getInstance()
        storage.saveAppInfo(app("2021000000000014", "1.0.0"), false)
        storage.saveAppInfo(app("2021000000000014", "1.2.0"), false)
        storage.clearCache()

        assertEquals("1.0.0", storage.getAppInfo(AppInfoQuery.make("2021000000000014").version("1.0.0")).appVersion)
        assertEquals("1.2.0", MriverResource.getAppModel("2021000000000014").appVersion)
    }

    @Test
    fun anotherUserDoesNotSeeTheApp() {
        AppInfoStorage.getInstance().saveAppInfo(app("2021000000000012", "2.0.0"), false)
        AppInfoStorage.getInstance().clearCache()

        user = "2088000000000099"
        assertNull(MriverResource.getAppModel("2021000000000012"))
        user = "2088000000000011"
        assertEquals("2.0.0", MriverResource.getAppModel("2021000000000012").appVersion)
    }

    @Test
    fun deletedAppIsGone() {
        val storage = AppInfoStorage.getInstance()
        storage.saveAppInfo(app("2021000000000013", "1.0.0"), false)
        storage.deleteAllAppInfo("2021000000000013")

        assertNull(MriverResource.getAppModel("2021000000000013"))
        assertTrue(MriverResource.getAllApp()["2021000000000013"].isNullOrEmpty())
    }
}
