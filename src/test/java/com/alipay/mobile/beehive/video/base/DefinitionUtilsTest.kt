package com.alipay.mobile.beehive.video.base

import android.app.Application
import com.youku.playerservice.data.SdkVideoInfo
import com.youku.upsplayer.module.Segs
import com.youku.upsplayer.module.Stream
import com.youku.upsplayer.module.VideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Video player's quality menu: the qualities a video info offers are listed from high to low, and
// the one playing is the one shown; a video with a single quality has no menu.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefinitionUtilsTest {

    private fun stream(type: String) = Stream().apply {
        stream_type = type
        audio_lang = "default"
        segs = arrayOf(Segs().apply { cdn_url = "http://cdn.test/$type.mp4" })
    }

    private fun videoInfo(vararg types: String): SdkVideoInfo {
        val ups = VideoInfo().apply { stream = types.map { stream(it) }.toTypedArray() }
        return SdkVideoInfo("XCAT3", SdkVideoInfo.VideoQuality.VIDEO_QUALITY_HD, 0).apply {
            setUPSVideoInfo(RuntimeEnvironment.getApplication(), ups)
        }
    }

    @Test
    fun theMenuListsQualitiesFromHighToLowWithThePlayingOneShown() {
        val info = DefinitionUtils.parseUpsInfo(videoInfo("mp4sd", "mp4hd", "mp4hd2"))!!

        assertEquals(listOf(0, 1, 2), info.definitionList.map { it.quality })
        assertEquals(SdkVideoInfo.VideoQuality.VIDEO_QUALITY_HD, info.showingDefinition.quality)
        assertEquals("高清 540P", info.showingDefinition.text)
    }

    @Test
    fun anUnknownQualityInTheUrlListLeavesTheKnownOnesInTheMenu() {
        val info = DefinitionUtils.parseUserInfo("""{"urls":[{"definition":"SD","url":"http://cdn.test/sd.mp4"},{"definition":"8K","url":"http://cdn.test/8k.mp4"},{"definition":"HD","url":"http://cdn.test/hd.mp4"}]}""", 0)!!

        assertEquals(listOf(0, 1), info.definitionList.map { it.quality })
        assertEquals("http://cdn.test/hd.mp4", info.showingDefinition.url)
    }

    @Test
    fun aVideoWithOneQualityHasNoMenu() {
        assertNull(DefinitionUtils.parseUpsInfo(videoInfo("mp4hd")))
    }
}
