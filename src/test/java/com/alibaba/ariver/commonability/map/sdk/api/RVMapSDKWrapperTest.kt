package com.alibaba.ariver.commonability.map.sdk.api

import android.app.Application
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext
import com.alibaba.ariver.integration.BaseManifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Map JS APIs: the container's map wrappers find their SDK factory through the manifest's proxies and
// build AMap 3D points, bounds and distances with it; wrappers of two different SDKs are never measured together.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RVMapSDKWrapperTest {
    private val amap3d = RVMapSDKContext(MapSDKContext.MapSDK.AMap3D)

    @Before
    fun registerManifestProxies() {
        // the map SDK factories come with the base of the project manifest (MriverManifest's super.getProxies())
        BaseManifest().proxies.forEach { it.register() }
    }

    @Test
    fun pointsBoundsAndDistanceComeFromTheAMap3DFactory() {
        val south = RVLatLng(amap3d, 30.0, 120.0)
        val north = RVLatLng(amap3d, 30.01, 120.0)
        assertNotNull(south.sdkNode)
        assertEquals(30.0, south.latitude, 0.0)
        assertEquals(120.0, south.longitude, 0.0)

        // 0.01 degree of latitude is about 1.11 km
        assertEquals(1112f, RVAMapUtils.calculateLineDistance(south, north), 5f)

        val bounds = RVLatLngBounds.Builder(amap3d).include(north).include(south).build()
        assertEquals(30.01, bounds.northeast().latitude, 1e-9)
        assertEquals(30.0, bounds.southwest().latitude, 1e-9)
    }

    @Test
    fun pointsOfDifferentSDKsAreNotMeasured() {
        val amapPoint = RVLatLng(amap3d, 30.0, 120.0)
        val webPoint = RVLatLng(RVMapSDKContext(MapSDKContext.MapSDK.WebMap), 30.01, 120.0)
        assertEquals(0f, RVAMapUtils.calculateLineDistance(amapPoint, webPoint), 0f)
    }
}
