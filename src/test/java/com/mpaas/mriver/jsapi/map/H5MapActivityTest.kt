package com.mpaas.mriver.jsapi.map

import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import com.alibaba.ariver.commonability.map.sdk.api.RVMapView
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMapImpl
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings
import com.alibaba.ariver.integration.BaseManifest
import com.mpaas.mriver.jsapi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// openLocation: the map page of the location JS API shows the given place on the SDK the app start picks
// (AMap 2D, MpaasAndFaceTask.migrationAmapSDK), with one marker that carries the place's name and address.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class H5MapActivityTest {
    private var previousSDK: MapSDKContext.MapSDK? = null

    @Before
    fun setUp() {
        BaseManifest().proxies.forEach { it.register() }
        previousSDK = RVMapSDKSettings.INSTANCE.currentSDK
        RVMapSDKSettings.INSTANCE.setCurrentSDK(MapSDKContext.MapSDK.AMap2D)
    }

    @After
    fun tearDown() {
        RVMapSDKSettings.INSTANCE.setCurrentSDK(previousSDK)
    }

    @Test
    fun showsThePlaceWithItsMarkerOnTheAMap2DMap() {
        val intent = Intent(RuntimeEnvironment.getApplication(), H5MapActivity::class.java)
            .putExtra("latitude", 30.25)
            .putExtra("longitude", 120.16)
            .putExtra("name", "Pet house")
            .putExtra("address", "1 Lake Road")
            .putExtra("hidden", "0")
        val activity = Robolectric.buildActivity(H5MapActivity::class.java, intent).setup().get()

        val mapView = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0) as RVMapView
        assertTrue(mapView.is2dMapSdk)
        val map = (mapView.map.sdkNode as AMapImpl).sdkNode
        val marker = map.mapScreenMarkers.single()
        assertEquals("Pet house", marker.title)
        assertEquals("1 Lake Road", marker.snippet)
        assertEquals(30.25, marker.position.latitude, 1e-9)
        assertEquals(120.16, marker.position.longitude, 1e-9)
    }
}
