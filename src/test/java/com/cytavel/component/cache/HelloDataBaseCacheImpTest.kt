package com.cytavel.component.cache

import android.app.Application
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelloDataBaseCacheImpTest {

    private val space = HelloCacheDataSpace.HelloCacheDataSpacePlatform

    @Test
    fun savedValueIsReadBackFromTheDatabaseForItsVersionOnly() {
        val cache = HelloDataBaseCacheImp(RuntimeEnvironment.getApplication(), HelloCacheConfig.Builder().build())
        assertTrue(cache.saveValue("captcha_url", space, "https://a.test/x") { HelloCacheExtInfo(version = 3) })

        assertEquals("https://a.test/x", cache.getCachedValue("captcha_url", space) { HelloCacheExtInfo(version = 3) })
        assertEquals("https://a.test/x", cache.getCachedValue("captcha_url", space, null))
        assertNull(cache.getCachedValue("captcha_url", space) { HelloCacheExtInfo(version = 4) })
    }

    @Test
    fun savingNullAndClearingByStrategyRemoveEntries() {
        val cache = HelloDataBaseCacheImp(RuntimeEnvironment.getApplication(), HelloCacheConfig.Builder().build())
        cache.saveValue("a", space, "1") { HelloCacheExtInfo(strategies = listOf("logout")) }
        cache.saveValue("b", space, "2") { HelloCacheExtInfo(strategies = listOf("upgrade")) }

        cache.removeByStrategy("logout")
        assertFalse(cache.containsValue("a", space, null))
        assertTrue(cache.containsValue("b", space, null))

        cache.saveValue("b", space, null, null)
        assertFalse(cache.containsValue("b", space, null))
    }

    @Test
    fun containsKeepsTheEntryAndRemoveDropsItFromBothLayers() {
        HelloCache.init(RuntimeEnvironment.getApplication(), HelloCacheConfig.Builder().setMaxMemoryCost(30 * 1024 * 1024).build())
        HelloCache.setString("userBusinessApp", space, "bike")

        assertTrue(HelloCache.contains("userBusinessApp", space))
        assertEquals("bike", HelloCache.getString("userBusinessApp", space, null))

        val done = CountDownLatch(1)
        var removed = false
        HelloCache.removeAsync("userBusinessApp", space) { removed = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(removed)
        assertNull(HelloCache.getString("userBusinessApp", space, null))
    }
}
