package com.mpaas.mriver.integration.audio

import android.app.Application
import com.alibaba.ariver.app.api.point.app.AppPausePoint
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint
import com.alibaba.fastjson.JSONObject
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.mpaas.mriver.jsapi.JsApiTestSupport.call
import com.mpaas.mriver.jsapi.JsApiTestSupport.openPage
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

// Foreground audio: a mini program sets a local file as a player's source and plays it; the player
// prepares and plays it, and the page reads back its duration and that it isn't paused, then pauses it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForeGroundAudioBridgeExtensionTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig())
        startContainer("playForegroundAudio")
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    private fun player() = JSONObject().fluentPut("audioPlayerID", "purr")

    @Test
    fun localFilePlaysAndPauses() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "purr.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(4000, 0))
        val page = openPage("2021000000000707")

        val set = call(page, "setForegroundAudioOption", player()
            .fluentPut("option", JSONObject().fluentPut("src", file.absolutePath)))
        assertEquals(true, set.getBoolean("success"))
        assertEquals(true, call(page, "playForegroundAudio", player()).getBoolean("success"))
        ShadowLooper.idleMainLooper()

        assertEquals(4f, call(page, "getForegroundAudioOption", player().fluentPut("optionName", "duration"))
            .getFloatValue("duration"))
        assertEquals(false, call(page, "getForegroundAudioOption", player().fluentPut("optionName", "paused"))
            .getBoolean("paused"))
        call(page, "pauseForegroundAudio", player())
        assertEquals(true, call(page, "getForegroundAudioOption", player().fluentPut("optionName", "paused"))
            .getBoolean("paused"))
    }

    @Test
    fun autoplaySourceSetWhileTheAppIsInTheBackgroundDoesNotPlay() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "purr.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(4000, 0))
        val page = openPage("2021000000000707")
        call(page, "setForegroundAudioOption", player().fluentPut("option", JSONObject().fluentPut("autoplay", true)))

        ExtensionPoint.`as`(AppPausePoint::class.java).node(page.app).create().onAppPause(page.app)
        call(page, "setForegroundAudioOption", player()
            .fluentPut("option", JSONObject().fluentPut("src", file.absolutePath)))
        ShadowLooper.idleMainLooper()

        // A player that autoplay started has loaded its source (4 s); one left alone has none yet.
        assertEquals(0f, call(page, "getForegroundAudioOption", player().fluentPut("optionName", "duration"))
            .getFloatValue("duration"))
    }
}
