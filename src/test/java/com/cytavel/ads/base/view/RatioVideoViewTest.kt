package com.cytavel.ads.base.view

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatioVideoViewTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun pausedAt(position: Int) = RatioVideoView(context).apply {
        initUri(Uri.parse("file:///ads/first.mp4"))
        seekTo(position)
        start()
        pause()
    }

    @Test
    fun aPausedVideoResumesWhereItWasUnlessANewVideoOrASeekCameBetween() {
        val resumed = pausedAt(5000)
        resumed.start()
        assertEquals(5000, resumed.currentPosition)

        val sought = pausedAt(5000)
        sought.seekTo(1000)
        sought.start()
        assertEquals(1000, sought.currentPosition)

        val replaced = pausedAt(5000)
        replaced.initUri(Uri.parse("file:///ads/second.mp4"))
        // the new video's player starts at its beginning
        ReflectionHelpers.setField(shadowOf(replaced), "currentPosition", 0)
        replaced.start()
        assertEquals(0, replaced.currentPosition)
    }
}
