package com.alibaba.ariver.commonability.map.app.core.controller

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMapImpl
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.integration.RVInitializer
import com.alibaba.ariver.integration.RVManifest
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.embed.MREmbedViewFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Map component: markers that ask for collision with markers and fall on one screen point show only
// the highest-ranked one; the others are hidden.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarkerCollisionControllerTest {
    private var previousManifest: RVManifest? = null
    private var previousSDK: MapSDKContext.MapSDK? = null
    private val callback = object : BridgeCallback {
        override fun sendJSONResponse(response: JSONObject) {}
        override fun sendJSONResponse(response: JSONObject, keep: Boolean) {}
        override fun sendBridgeResponse(response: BridgeResponse) {}
        override fun sendBridgeResponse(response: BridgeResponse, keep: Boolean) {}
    }

    @Before
    fun setUp() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        previousManifest = RVInitializer.getProjectManifest()
        val manifest = MriverManifest()
        RVInitializer.setProjectManifest(manifest)
        manifest.proxies.forEach { it.register() }
        previousSDK = RVMapSDKSettings.INSTANCE.currentSDK
        RVMapSDKSettings.INSTANCE.setCurrentSDK(MapSDKContext.MapSDK.AMap2D)
    }

    @After
    fun tearDown() {
        RVMapSDKSettings.INSTANCE.setCurrentSDK(previousSDK)
        RVInitializer.setProjectManifest(previousManifest)
    }

    @Test
    fun overlappingMarkersShowOnlyTheHigherRank() {
        val embedView = MREmbedViewFactory().createEmbedView("map")
        val view = embedView.getView(400, 300, "map1", "map", mapOf("id" to "map1")) as RVTextureMapView
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(400, 300)) })

        embedView.onReceivedRender(JSONObject.parseObject(
            """{"element":"map1","latitude":30.25,"longitude":120.16,"scale":15,
                "setting":{"markerCollision":{"enable":true,"collisionDistance":20}},
                "markers":[{"id":"low","latitude":30.25,"longitude":120.16,"collision":"marker","rank":1},
                           {"id":"high","latitude":30.25,"longitude":120.16,"collision":"marker","rank":2}]}"""), callback)
        shadowOf(Looper.getMainLooper()).idle()

        val map = (view.map.sdkNode as AMapImpl).sdkNode
        val shown = map.mapScreenMarkers.associate { it.`object` to it.isVisible }
        assertEquals(mapOf("low" to false, "high" to true), shown)
    }
}
