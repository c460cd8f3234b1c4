package com.cytavel.recommend

import android.app.Application
import com.amap.api.maps.model.LatLng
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
}
