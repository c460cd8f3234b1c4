package com.mpaas.mriver.engine.cube

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.engine.api.bridge.model.CreateParams
import com.alibaba.ariver.engine.api.bridge.model.InitParams
import com.alibaba.ariver.engine.api.bridge.model.LoadParams
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext
import com.alibaba.ariver.engine.api.resources.Resource
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint
import com.alibaba.ariver.kernel.api.extension.ExtensionManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.engine.MREngineFactory
import com.mpaas.mriver.engine.MREngineImpl
import com.mpaas.mriver.engine.cube.utils.CubeUtils
import com.mpaas.mriver.engine.cube.view.NXCubeView
import com.mpaas.mriver.integration.page.MRPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Cube mini-programs: a NATIVE_CUBE app runs on the Cube engine; the engine loads the app's main
// script from its package, makes the app, and its pages show the manifest page named after '#'.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CubeEngineProxyTest {

    class PackageScripts : ResourceLoadPoint {
        override fun load(context: ResourceLoadContext): Resource? {
            val url = context.uri.toString()
            if (url != MAIN_SCRIPT) return null
            return object : Resource {
                override fun getUrl() = url
                override fun getBytes() = "App({})".toByteArray()
            }
        }

        override fun onInitialized() {}
        override fun onFinalized() {}
    }

    private val engines = mutableListOf<com.alibaba.ariver.engine.api.RVEngine>()

    @Before
    fun setUp() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        ExtensionManager.getInstance().extensionRegistry.register(PackageScripts::class.java, App::class.java)
    }

    @After
    fun tearDown() {
        engines.forEach { it.destroy() }
        ExtensionManager.getInstance().extensionRegistry.unregister(PackageScripts::class.java)
    }

    private fun newApp(): AppNode {
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000042", Bundle(), Bundle())
        return app
    }

    private fun startEngine(app: AppNode, startParams: Bundle): Pair<CubeEngineProxy, Boolean> {
        val engine = MREngineFactory().createEngine("CUBE", app, app.appId) as CubeEngineProxy
        engines.add(engine)
        val done = CountDownLatch(2)
        var setupOk = false
        var initOk = false
        engine.setup(Bundle(), Bundle()) { ok, _ -> setupOk = ok; done.countDown() }
        engine.init(InitParams().apply {
            this.startParams = startParams
            mainResourceUrl = MAIN_SCRIPT
        }) { ok, _ -> initOk = ok; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(setupOk)
        return engine to initOk
    }

    @Test
    fun cubeAppLoadsItsScriptAndShowsTheManifestPage() {
        val factory = MREngineFactory()
        assertEquals("CUBE", factory.getEngineType("NATIVE_CUBE"))
        assertEquals("WEB", factory.getEngineType("TINY_APP"))
        val app = newApp()
        val web = factory.createEngine("WEB", app, app.appId)
        engines.add(web)
        assertTrue(web is MREngineImpl)

        val (engine, initOk) = startEngine(app, Bundle())
        assertTrue(initOk)
        assertTrue(engine.isReady)
        val instanceId = engine.instanceId
        assertNotNull(instanceId)
        assertSame(engine, CubeUtils.getTargetEngine(instanceId))

        val page = MRPage(app, "$MAIN_SCRIPT#pages/home/index", Bundle(), Bundle())
        app.pushPage(page)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val render = engine.createRender(activity, page, CreateParams()) as NXCubeView
        render.load(LoadParams().apply { url = "$MAIN_SCRIPT#pages/home/index" })

        assertEquals("pages/home/index", render.ckView.url)
        assertTrue(render.ckView.isLoaded)
        assertSame(page, CubeUtils.getTargetNode(instanceId, render.renderId))
        // a page id the engine doesn't know falls back to the app
        assertSame(app, CubeUtils.getTargetNode(instanceId, "no-such-page"))

        engine.destroy()
        assertNull(CubeUtils.getTargetEngine(instanceId))
    }

    @Test
    fun aPageUrlWithoutAManifestPageLoadsTheUrlItself() {
        val app = newApp()
        val (engine, initOk) = startEngine(app, Bundle())
        assertTrue(initOk)
        val page = MRPage(app, MAIN_PAGE, Bundle(), Bundle())
        app.pushPage(page)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val render = engine.createRender(activity, page, CreateParams()) as NXCubeView
        render.load(LoadParams().apply { url = MAIN_PAGE })

        assertEquals(MAIN_PAGE, render.ckView.url)
        assertTrue(render.ckView.isLoaded)
    }

    @Test
    fun appWithoutAScriptInItsPackageFailsToStart() {
        val app = newApp()
        val engine = MREngineFactory().createEngine("CUBE", app, app.appId) as CubeEngineProxy
        engines.add(engine)
        val done = CountDownLatch(1)
        var initOk = true
        engine.setup(Bundle(), Bundle()) { _, _ -> }
        engine.init(InitParams().apply {
            startParams = Bundle()
            mainResourceUrl = "https://cube.example.invalid/missing.js"
        }) { ok, _ -> initOk = ok; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertFalse(initOk)
        assertNull(engine.ckapp)
    }

    companion object {
        const val MAIN_SCRIPT = "https://cube.example.invalid/index.js"
        const val MAIN_PAGE = "https://cube.example.invalid/pages/home/index"
    }
}
