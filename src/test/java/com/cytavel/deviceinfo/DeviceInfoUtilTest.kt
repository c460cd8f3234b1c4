package com.cytavel.deviceinfo

import android.app.Application
import com.cytavel.deviceinfo.oaid.OAIDInfo
import com.cytavel.deviceinfo.util.SPHelper
import com.cytavel.publicbundle.utils.SystemUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceInfoUtilTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        DeviceInfoUtil.cacheEnabled = false
        DeviceInfoUtil.oaidInfo = OAIDInfo(OAIDInfo.CODE_NOT_SET, null)
        // the consent check keeps this test's application's preferences; a later start would read its consent there
        SystemUtils::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun cachedOaidIsDeliveredOnTheMainThreadWhenCachingIsOn() {
        SPHelper.saveOaid(app, "5e7a")
        DeviceInfoUtil.cacheEnabled = true
        val received = mutableListOf<String?>()

        DeviceInfoUtil.initOaid(app) { received.add(it) }
        assertTrue(received.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<String?>("5e7a"), received)
        assertTrue(DeviceInfoUtil.usingCachedOaid)
        assertEquals(OAIDInfo.CODE_OK, DeviceInfoUtil.oaidInfo.errorCode)
    }

    @Test
    fun storedOaidIsNotUsedWhenCachingIsOff() {
        SPHelper.saveOaid(app, "5e7a")
        DeviceInfoUtil.cacheEnabled = false
        val received = mutableListOf<String?>()

        // without privacy consent the OAID SDK is not asked, so nothing arrives
        DeviceInfoUtil.initOaid(app) { received.add(it) }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(received.isEmpty())
        assertEquals(false, DeviceInfoUtil.usingCachedOaid)
    }
}
