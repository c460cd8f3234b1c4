package com.alibaba.ariver.commonability.map.app

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMapImpl
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.integration.RVInitializer
import com.alibaba.ariver.integration.RVMain
import com.alibaba.ariver.integration.RVManifest
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps2d.AMap
import com.mpaas.mriver.engine.MRRender
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.embed.MREmbedViewFactory
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Map component: a page's <map> element, made by the embed view factory from the manifest's "map" tag,
// hands the page the 2D map view, draws the element's render data and takes the map context's calls; made
// by a page's embed view manager, it sends the map's events (region change, marker tap) to that page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RVEmbedMapViewTest {
    private var previousManifest: RVManifest? = null
    private var previousSDK: MapSDKContext.MapSDK? = null
    private val responses = mutableListOf<BridgeResponse>()
    private val callback = object : BridgeCallback {
        override fun sendJSONResponse(response: JSONObject) {}
        override fun sendJSONResponse(response: JSONObject, keep: Boolean) {}
        override fun sendBridgeResponse(response: BridgeResponse) {
            responses += response
        }
        override fun sendBridgeResponse(response: BridgeResponse, keep: Boolean) {
            responses += response
        }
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
    fun mapElementShowsTheMapAndTakesMapContextCalls() {
        val embedView = MREmbedViewFactory().createEmbedView("map")
        assertNotNull(embedView)

        val view = embedView.getView(400, 300, "map1", "map", mapOf("id" to "map1"))
        assertNotNull(view as RVTextureMapView)
        embedView.onReceivedRender(JSONObject.parseObject(
            """{"element":"map1","latitude":30.25,"longitude":120.16,"scale":15}"""), callback)
        val map = (view.map.sdkNode as AMapImpl).sdkNode
        assertEquals(30.25, map.cameraPosition.target.latitude, 1e-6)

        embedView.onReceivedMessage("setMapType", JSONObject.parseObject("""{"mapType":1}"""), callback)
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.mapType)
        assertSame(BridgeResponse.SUCCESS, responses.last())

        embedView.onReceivedMessage("noSuchCall", JSONObject(), callback)
        assertSame(BridgeResponse.NOT_FOUND, responses.last())
    }

    @Test
    fun moveToLocationTakesATargetSouthAndWestOfZero() {
        val embedView = MREmbedViewFactory().createEmbedView("map")
        val view = embedView.getView(400, 300, "map1", "map", mapOf("id" to "map1")) as RVTextureMapView
        embedView.onReceivedRender(JSONObject.parseObject(
            """{"element":"map1","latitude":30.25,"longitude":120.16,"scale":15}"""), callback)

        embedView.onReceivedMessage("moveToLocation",
            JSONObject.parseObject("""{"latitude":-33.45,"longitude":-70.66}"""), callback)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(BridgeResponse.SUCCESS, responses.last())
        val target = (view.map.sdkNode as AMapImpl).sdkNode.cameraPosition.target
        assertEquals(-33.45, target.latitude, 1e-4)
        assertEquals(-70.66, target.longitude, 1e-4)
    }

    @Test
    fun mapOfAPageSendsItsEventsToThePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var page: Page? = null
        RVMain.createPage(activity, "2021000000000001", true,
            Bundle().apply { putString("url", "https://pets.example/index.html") }, null) { page = it }
        val embedView = page!!.pageContext.embedViewManager.createView("map1", "map")
        val view = embedView.getView(400, 300, "map1", "map", mapOf("id" to "map1")) as RVTextureMapView
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(400, 300)) })
        val pageWebView = (page!!.render as MRRender).webView.view as WebView

        embedView.onReceivedRender(JSONObject.parseObject(
            """{"element":"map1","latitude":30.25,"longitude":120.16,"scale":15,
                "markers":[{"id":"7","latitude":30.25,"longitude":120.16,"title":"Pet house"}]}"""), callback)
        shadowOf(Looper.getMainLooper()).idle()
        val regionChange = shadowOf(pageWebView).lastEvaluatedJavascript
        assertTrue(regionChange, regionChange.contains("\"nbcomponent.map.bindregionchange\""))
        assertTrue(regionChange, regionChange.contains("\"element\":\"map1\""))

        // a tap on the marker's icon (drawn above its point)
        val map = (view.map.sdkNode as AMapImpl).sdkNode
        val point = map.projection.toScreenLocation(map.mapScreenMarkers.single().position)
        val time = SystemClock.uptimeMillis()
        val y = point.y - 12f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x.toFloat(), y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x.toFloat(), y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("document.dispatchEvent(new CustomEvent(\"nbcomponent.map.bindmarkertap\","
                + "{detail:{\"data\":{\"markerId\":\"7\",\"element\":\"map1\"}}}))",
            shadowOf(pageWebView).lastEvaluatedJavascript)
    }
}
