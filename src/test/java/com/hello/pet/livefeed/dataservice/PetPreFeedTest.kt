package com.hello.pet.livefeed.dataservice

import android.app.Application
import android.os.Looper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.livefeed.dataservice.model.BlockBuildConfig
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// U10: a room is told that a feeding is coming (pre-feed, with the recorded-feeding flag) and that it
// was called off, through the block data service the live blocks use.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetPreFeedTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply { strictMode = false; followRedirects = false })
    }

    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun preFeedAndItsCancelReachTheCatHouse() {
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            val service = BlockDataServiceFactory.getService(BlockDataServiceFactory.registerService(BlockBuildConfig()))

            var ready: Any? = null
            service.fetchRoomStatus("house-7", 1) { ready = it }
            assertEquals(true, await { ready })
            val preFeed = JSONObject(gateway.posted.poll(1, TimeUnit.SECONDS)!!)
            assertEquals("pet.user.app.home.preFeed", preFeed.getString("action"))
            assertEquals("house-7", preFeed.getString("catHouseId"))
            assertEquals(1, preFeed.getInt("mockFeed"))

            var cancelled: Any? = null
            service.preFeedCancel("house-7") { cancelled = it }
            assertEquals(true, await { cancelled })
            val cancel = JSONObject(gateway.posted.poll(1, TimeUnit.SECONDS)!!)
            assertEquals("pet.user.app.home.cancelPreFeed", cancel.getString("action"))
            assertEquals("house-7", cancel.getString("catHouseId"))
        }
    }
}
