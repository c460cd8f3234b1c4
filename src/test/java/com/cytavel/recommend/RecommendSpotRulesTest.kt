package com.cytavel.recommend

import android.app.Application
import com.amap.api.maps.model.LatLng
import com.amap.pickupspot.RecommendSpotInfo
import com.cytavel.recommend.component.HLRecommendSpotManager
import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus
import com.cytavel.recommend.recommend.VehicleRecommendSpotProvider
import com.cytavel.recommend.utils.HLRecommendUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecommendSpotRulesTest {

    @Test
    fun positionWithAZeroCoordinateAsksForNoSpots() {
        val provider = VehicleRecommendSpotProvider(RuntimeEnvironment.getApplication(), timeout = 5000)
        val start = System.currentTimeMillis()

        assertNull(provider.getRecommendSpotInfos(null))
        assertNull(provider.getRecommendSpotInfos(LatLng(0.0, 121.47)))
        assertNull(provider.getRecommendSpotInfos(LatLng(31.23, 0.0)))
        // No query was started, so nothing waited for the 5 s timeout.
        assert(System.currentTimeMillis() - start < 5000)
    }

    @Test
    fun statusCodesMapToSpotStatuses() {
        assertEquals(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS, HLRecommendUtil.toSpotStatus(5))
        assertEquals(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL, HLRecommendUtil.toSpotStatus(11))
        assertEquals(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION, HLRecommendUtil.toSpotStatus(10))
        assertEquals(RecommendSpotStatus.STATUS_IDLE, HLRecommendUtil.toSpotStatus(12))
    }

    @Test
    fun attachesToTheNearestSpotWithinTheAttachDistanceOnly() {
        val centre = LatLng(31.2300, 121.4700)
        // About 55 m and 33 m north of the centre, and one about 330 m away.
        val gate = spot("gate", LatLng(31.2305, 121.4700))
        val door = spot("door", LatLng(31.2303, 121.4700))
        val far = spot("far", LatLng(31.2330, 121.4700))

        assertEquals(door, HLRecommendSpotManager.findAttachSpot(centre, listOf(gate, far, door), 100))
        assertEquals(gate, HLRecommendSpotManager.findAttachSpot(centre, listOf(gate, far), 100))
        // Past the shrunk attach distance (5 m) no spot is attached, so the centre is geocoded.
        assertNull(HLRecommendSpotManager.findAttachSpot(centre, listOf(gate, far, door), 5))
    }

    private fun spot(title: String, location: LatLng) = RecommendSpotInfo().apply {
        this.title = title
        this.location = location
    }
}
