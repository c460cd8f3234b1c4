package com.mpaas.mriver.integration.tracker

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.ariver.kernel.api.extension.ExtensionManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.config.MRCustomConfigProxy
import com.mpaas.mriver.integration.page.MRPage
import com.mpaas.mriver.integration.proxy.MriverExecutorService
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Page tracking: with nebula logging on, the SPM a page reports through reportTinyData names the page log
// that its exit closes (biz type, channel, the page's app, version and address, the H5-AM header)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpmTrackExtensionTest {

    @Before
    fun setUp() {
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        RVProxy.set(RVExecutorService::class.java, MriverExecutorService())
        RVProxy.set(MRCustomConfigProxy::class.java, MRCustomConfigProxy { if (it == "mriver_log_nebula") "YES" else null })
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        val manifest = MriverManifest()
        manifest.extensions.filter { it.extensionClass == SpmTrackExtension::class.java.name }
            .forEach { ExtensionManager.getInstance().extensionRegistry.register(it) }
        manifest.bridgeExtensions.filter { it.actions.contains("reportTinyData") }
            .forEach { BridgeDispatcher.getInstance().register(Class.forName(it.extensionClass), it.scope) }
        ShadowLog.clear()
    }

    @Test
    fun reportedSpmNamesThePageLogThatExitEnds() {
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000511", Bundle(), Bundle().apply { putString("appVersion", "2.4.0") })
        val page = MRPage(app, "https://pets.example/pages/feed.html", Bundle(), Bundle())
        app.pushPage(page)

        val done = CountDownLatch(1)
        val params = JSONObject()
            .fluentPut("spm", JSONObject().fluentPut("spmId", "a2021.b7").fluentPut("bizType", "petfeed")
                .fluentPut("chInfo", "ch_home"))
            .fluentPut("spmDetail", JSONObject().fluentPut("cat", "mimi"))
        val context = NativeCallContext.Builder().node(page).name("reportTinyData").params(params).build()
        DefaultApiContext(page, null).callBridgeApi(context, SendToNativeCallback { _, _ -> done.countDown() }, false)
        assertTrue(done.await(10, TimeUnit.SECONDS))

        app.removePage(page)

        val ends = ShadowLog.getLogsForTag("TrackIntegrator").map { it.msg }.filter { it.startsWith("pageEnd a2021.b7 ") }
        assertTrue(ShadowLog.getLogsForTag("TrackIntegrator").toString(), ends.isNotEmpty())
        val end = ends.first()
        assertTrue(end, end.contains("biz=petfeed"))
        for (part in listOf("chInfo=ch_home", "cat=mimi", "appId=2021000000000511", "version=2.4.0",
                "url=https://pets.example/pages/feed.html", "h5pageurl=https://pets.example/pages/feed.html",
                "header=H5-AM")) {
            assertTrue("$part in $end", end.contains(part))
        }
    }
}
