package com.alipay.mobile.beehive.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import com.alipay.mobile.beehive.live.utils.LogUtils as LiveLogUtils

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeehiveLogUtilsTest {

    @Before
    fun setUp() {
        ShadowLog.clear()
    }

    private fun lastTag(): String = ShadowLog.getLogs().last().tag

    @Test
    fun videoPlayerLinesCarryTheModuleTagOnce() {
        LogUtils.debug4("ConfigUtils", "m")
        assertEquals("[BeeVideoPlayer,ConfigUtils]", lastTag())

        LogUtils.error("ConfigUtils", RuntimeException("x"))
        assertEquals("[BeeVideoPlayer,ConfigUtils]", lastTag())
    }

    @Test
    fun livePushLinesCarryTheModuleTagOnce() {
        LiveLogUtils.debug("A", "m")
        assertEquals("[BeeLivePush,A]", lastTag())

        LiveLogUtils.error("A", "m", RuntimeException("x"))
        assertEquals("[BeeLivePush,A]", lastTag())
    }
}
