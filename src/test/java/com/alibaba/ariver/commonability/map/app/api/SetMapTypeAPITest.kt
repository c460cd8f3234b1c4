package com.alibaba.ariver.commonability.map.app.api

import android.app.Activity
import android.app.Application
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMapImpl
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.MarkerImpl
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.integration.BaseManifest
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps2d.AMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Map component: a page renders its map (centre, markers) into the container, and the map context's
// setMapType reaches the map of the SDK the app start picks (AMap 2D); a custom style keeps its map type.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetMapTypeAPITest {
    private var previousSDK: MapSDKContext.MapSDK? = null
    private lateinit var container: H5MapContainer
    private val responses = mutableListOf<BridgeResponse>()
    private val callback = object : H5JsCallback<Any>() {
        override fun sendBridgeResponse(response: BridgeResponse): Boolean {
            responses += response
            return true
        }
    }

    @Before
    fun setUp() {
        BaseManifest().proxies.forEach { it.register() }
        previousSDK = RVMapSDKSettings.INSTANCE.currentSDK
        RVMapSDKSettings.INSTANCE.setCurrentSDK(MapSDKContext.MapSDK.AMap2D)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = H5MapContainer(activity, null, false)
        container.renderController.getView(400, 300)
    }

    @After
    fun tearDown() {
        RVMapSDKSettings.INSTANCE.setCurrentSDK(previousSDK)
    }

    private fun render(extra: String = "") {
        container.renderController.doReceivedRender(JSONObject.parseObject(
            """{"element":"map1","latitude":30.25,"longitude":120.16,"scale":15,
                "markers":[{"id":"7","latitude":30.26,"longitude":120.17,"title":"Pet house"}]$extra}"""), callback)
    }

    @Test
    fun renderedMapTakesTheTypeOnTheAMap2DMap() {
        render()
        val map = (container.map.sdkNode as AMapImpl).sdkNode
        assertTrue(container.map.is2dMapSdk)
        val marker = (container.markerController.h5MapMarkers.getValue("7").rvMarker.sdkNode as MarkerImpl).sdkNode
        assertEquals("Pet house", marker.title)
        assertEquals(30.26, marker.position.latitude, 1e-9)

        SetMapTypeAPI().call(container, JSONObject.parseObject("""{"mapType":1}"""), callback)

        assertEquals(AMap.MAP_TYPE_SATELLITE, map.mapType)
        assertEquals(1, container.renderController.mapData.mapType)
        assertSame(BridgeResponse.SUCCESS, responses.last())
    }

    @Test
    fun customStyleOrMissingTypeIsRefused() {
        render(""","custom-map-style":"light"""")
        val map = (container.map.sdkNode as AMapImpl).sdkNode

        SetMapTypeAPI().call(container, JSONObject.parseObject("""{"mapType":1}"""), callback)
        assertSame(BridgeResponse.UNKNOWN_ERROR, responses.last())
        assertEquals(AMap.MAP_TYPE_NORMAL, map.mapType)

        SetMapTypeAPI().call(container, JSONObject(), callback)
        assertSame(BridgeResponse.INVALID_PARAM, responses.last())
    }
}
