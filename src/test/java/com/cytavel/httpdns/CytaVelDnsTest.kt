package com.cytavel.httpdns

import android.app.Application
import com.cytavel.httpdns.cache.BeaconConfig
import com.cytavel.httpdns.cache.BeaconManager
import com.cytavel.httpdns.cache.CacheEntity
import com.cytavel.httpdns.cache.SimpleDiskHelper
import com.cytavel.httpdns.utils.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CytaVelDnsTest {

    @After
    fun tearDown() {
        BeaconManager.clearCache()
        BeaconConfig.setCacheEnabled(false)
    }

    @Test
    fun lookupAnswersTheCachedIpWithoutResolving() {
        BeaconManager.getInstanceOrCreate().putIp("api.cached.test", "127.0.0.2")
        var reported: Pair<String?, Boolean>? = null
        val dns = CytaVelDns(RuntimeEnvironment.getApplication())
        dns.resultCallback = object : IDnsResult {
            override fun onResolved(ip: String?, hostname: String, fromCache: Boolean) {
                reported = ip to fromCache
            }
        }

        val addresses = dns.lookup("api.cached.test")

        assertEquals("127.0.0.2", addresses.single().hostAddress)
        assertEquals("127.0.0.2" to true, reported)
    }

    @Test
    fun expiredEntryIsServedOnlyWithinTheGraceWindow() {
        val manager = BeaconManager.getInstanceOrCreate()
        // without the grace setting an expired entry is gone at once
        BeaconConfig.setTimeoutForHost("plain.test", -1000L)
        manager.putIp("plain.test", "127.0.0.3")
        assertNull(manager.getValidEntity("plain.test"))

        BeaconConfig.setCacheEnabled(true)
        BeaconConfig.setTimeoutForHost("grace.test", -1000L)
        manager.putIp("grace.test", "127.0.0.4")
        assertNotNull(manager.getValidEntity("grace.test"))

        BeaconConfig.setTimeoutForHost("stale.test", -TimeUnit.HOURS.toMillis(2))
        manager.putIp("stale.test", "127.0.0.5")
        assertNull(manager.getValidEntity("stale.test"))
    }

    @Test
    fun clearedDiskCacheStaysClearedAfterTheNextWrite() {
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "dns_clear_test.txt").path
        FileUtils.writeFile(path, "{}")
        BeaconConfig.setDefaultHost(path)
        try {
            val helper = SimpleDiskHelper()
            helper.cacheEntity(CacheEntity.createEntity("old.test").apply { setIpAddress("127.0.0.6") })

            helper.clear()
            helper.cacheEntity(CacheEntity.createEntity("new.test").apply { setIpAddress("127.0.0.7") })

            assertEquals(setOf("new.test"), SimpleDiskHelper().loadAll().keys)
        } finally {
            BeaconConfig.setDefaultHost(null)
        }
    }

    @Test
    fun removedHostIsNotLoadedAgainAfterRestart() {
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "dns_remove_test.txt").path
        FileUtils.writeFile(path, "{}")
        BeaconConfig.setDefaultHost(path)
        try {
            BeaconManager().apply { putIp("gone.test", "127.0.0.8") }.removeHost("gone.test")

            assertNull(BeaconManager().getValidEntity("gone.test"))
        } finally {
            BeaconConfig.setDefaultHost(null)
        }
    }

    @Test
    fun cacheFileKeepsMultiByteText() {
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "dns_text_test.txt").path
        FileUtils.writeFile(path, "{\"城市\":\"上海\"}")

        assertEquals("{\"城市\":\"上海\"}", FileUtils.readFile(path))
    }
}
