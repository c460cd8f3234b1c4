package com.youku.playerservice

import android.app.Application
import android.os.Looper
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.sun.net.httpserver.HttpServer
import com.youku.playerservice.data.SdkVideoInfo
import com.youku.playerservice.error.VideoRequestError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

// Video player: a play request for a video id asks the video info server (here on loopback), and
// the player hears the parsed answer with the stream of the requested quality chosen, or the
// server's error with its code and note.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasePlayerImplTest {
    private lateinit var server: HttpServer
    private var answer = ""
    private var query = ""

    @Before
    fun setUp() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ups/get") { exchange ->
            query = exchange.requestURI.rawQuery ?: ""
            val body = answer.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun play(vid: String): Pair<SdkVideoInfo?, VideoRequestError?> {
        val config = PlayerConfig()
            .setUpsDomainHost("http://127.0.0.1:${server.address.port}")
            .setCCode("0590")
        val player = BasePlayerImpl(RuntimeEnvironment.getApplication(), config)
        var info: SdkVideoInfo? = null
        var error: VideoRequestError? = null
        player.addPlayEventListener(object : SimplePlayerEventListener() {
            override fun onGetVideoInfoSuccess(videoInfo: SdkVideoInfo) {
                info = videoInfo
            }

            override fun onGetVideoInfoFailed(e: VideoRequestError) {
                error = e
            }
        })
        player.playVideo(PlayVideoInfo(vid).setRequestQuality(SdkVideoInfo.VideoQuality.VIDEO_QUALITY_HD))
        val deadline = System.currentTimeMillis() + 10_000
        while (info == null && error == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        player.release()
        return Pair(info, error)
    }

    @Test
    fun aPlayRequestGetsTheVideoInfoWithTheRequestedQualityChosen() {
        answer = """{"data":{"video":{"title":"Cat nap","encodeid":"XCAT1","seconds":95.7},
            "stream":[
              {"stream_type":"mp4sd","audio_lang":"default","milliseconds_video":95700,
               "segs":[{"fileid":"sd0","cdn_url":"http://cdn.test/sd0.mp4","total_milliseconds_video":95700}]},
              {"stream_type":"mp4hd","audio_lang":"default","milliseconds_video":95700,
               "segs":[{"fileid":"hd0","cdn_url":"http://cdn.test/hd0.mp4","total_milliseconds_video":95700}]}]}}"""

        val (info, error) = play("XCAT1")

        assertEquals(null, error)
        assertNotNull(info)
        assertEquals("Cat nap", info!!.title)
        assertEquals(95000, info.duration)
        assertEquals(SdkVideoInfo.VideoQuality.VIDEO_QUALITY_HD, info.currentQuality)
        assertEquals("http://cdn.test/hd0.mp4", info.currentBitStream.streamSegList[0].cdnUrl)
        assertTrue(query, query.contains("vid=XCAT1") && query.contains("ccode=0590"))
    }

    @Test
    fun aServerErrorReachesThePlayerWithItsCodeAndNote() {
        answer = """{"data":{"error":{"code":-4001,"note":"video is offline"}}}"""

        val (info, error) = play("XCAT2")

        assertEquals(null, info)
        assertNotNull(error)
        assertEquals(-4001, error!!.errorCode)
        assertEquals("video is offline", error.errorInfo)
        assertEquals(200, error.httpStatus)
    }
}
