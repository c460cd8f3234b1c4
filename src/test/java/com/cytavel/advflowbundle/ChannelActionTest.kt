package com.cytavel.advflowbundle

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.deviceinfo.oaid.OAIDInfo
import com.cytavel.deviceinfo.util.SPHelper
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.utils.SystemUtils
import com.getui.gs.sdk.GsManager
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The channel action of the start queue reports the device's GeTui id and OAID for attribution,
// once a day.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelActionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        Fetch.init(app, FetchConfig().apply { strictMode = false; httpCacheEnabled = false })
        // the app start keeps the OAID it got on an earlier run
        DeviceInfoUtil.cacheEnabled = true
        SPHelper.saveOaid(app, "oaid-7")
        SPUtils.getInstance().remove("GeXiangUpload")
    }

    @After
    fun tearDown() {
        DeviceInfoUtil.cacheEnabled = false
        DeviceInfoUtil.oaidInfo = OAIDInfo(OAIDInfo.CODE_NOT_SET, null)
        SPUtils.getInstance().remove("GeXiangUpload")
        // the config centre and the privacy check (the OAID's, SystemUtils) keep the application they first see: the
        // next start would read its consent from this test's preferences (and leave the APM off, so no hot-fix check)
        ConfigCenterManager.resetInstance()
        SystemUtils::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
    }

    private fun next(gateway: LocalGateway): String? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            gateway.posted.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    @Test
    fun geTuiIdAndOaidAreReportedOnceADay() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType).use { gateway ->
            ChannelAction().asyncUpdateConfiguration(app)

            val sent = JSONObject(next(gateway)!!)
            assertEquals("dmp.access.getui", sent.getString("action"))
            assertEquals("oaid-7", sent.getString("oaid"))
            assertEquals(GsManager.getInstance().getGtcid(app), sent.getString("gtUserId"))
            assertNotNull(sent.optString("gtUserId").ifEmpty { null })

            // the same day: nothing is sent again
            ChannelAction().asyncUpdateConfiguration(app)
            assertNull(next(gateway))
        }
    }
}
