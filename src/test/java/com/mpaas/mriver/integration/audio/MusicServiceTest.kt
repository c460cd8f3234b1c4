package com.mpaas.mriver.integration.audio

import android.app.Application
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

// Mini-program background audio: the playback notification's buttons (sent to MusicService)
// pause and resume the playing track and move through the playlist.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicServiceTest {
    private val tracks = listOf("https://media.test/a.mp3", "https://media.test/b.mp3")

    @After
    fun tearDown() {
        AudioPlayerController.getInstance().stop()
    }

    private fun press(action: String) {
        val intent = Intent(RuntimeEnvironment.getApplication(), MusicService::class.java).putExtra("action", action)
        Robolectric.buildService(MusicService::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun notificationButtonsDriveThePlaylist() {
        tracks.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, 0)) }
        val controller = AudioPlayerController.getInstance()
        controller.setPlayList(tracks.map { AudioPlayItem(it) }, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.isPlaying)

        press("music_play_pause")
        assertFalse(controller.isPlaying)
        press("music_play_pause")
        assertTrue(controller.isPlaying)

        press("music_next")
        assertEquals(tracks[1], controller.currentItem.url)
        assertTrue(controller.isPlaying)

        press("music_close")
        assertFalse(controller.isPlaying)
    }
}
