package com.cytavel.ads.dataservice

import android.app.Application
import com.cytavel.ads.config.DefaultAdsConfig
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.utils.AdsUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRepositoryTest {

    @Before
    fun setUp() {
        AdsUtil.init(RuntimeEnvironment.getApplication(), DefaultAdsConfig())
    }

    private fun partner(unit: String) = HBAdSourcesBean(
        impid = unit,
        creative = mutableListOf(
            HBAdCreativeBean(id = "c1", templateId = "image", templateGuid = "style-7", segment = Model())
        )
    )

    @Test
    fun placeholderAdIsServedPreparedAndNotCached() = runBlocking {
        val response = AdsRepository.loadAds(Tactics.ReadPartner, true, null, partner("unit-a"), "unit-a")!!

        assertTrue(response.isSuccess)
        val creative = response.data.adm!!.single().creative!!.single()
        // Each creative is prepared before use: its template style goes into the segment.
        assertEquals("style-7", creative.segment!!["_styleId"])
        assertFalse(AdsRepository.hasCache("unit-a"))
    }

    @Test
    fun noPlaceholderAndEmptyCacheGiveNoAd() = runBlocking {
        assertNull(AdsRepository.loadAds(Tactics.ReadPartner, true, null, null, "unit-b"))
        assertNull(AdsRepository.loadAds(Tactics.ReadCache, true, null, null, "unit-b"))
        assertNull(AdsRepository.syncLoadCacheData("unit-b"))
        assertFalse(AdsRepository.hasCache(""))
    }
}
