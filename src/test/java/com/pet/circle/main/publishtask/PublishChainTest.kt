package com.pet.circle.main.publishtask

import android.app.Application
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire
import com.luck.picture.lib.entity.LocalMedia
import com.pet.circle.main.model.PostCardPublishRequest
import com.pet.circle.main.model.PublishResponse
import com.pet.circle.main.publishtask.tasks.StartPublishTask
import com.pet.circle.main.publishtask.tasks.UploadVideoTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublishChainTest {

    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val listener = object : PublishListener {
        override fun onStart() { events.add("start") }
        override fun onProgress(current: Int, max: Int) { events.add("progress") }
        override fun onCancel() { events.add("cancel") }
        override fun onComplete(resp: PublishResponse) { events.add("complete") }
        override fun onFail(code: Int, msg: String) { events.add("fail $code") }
    }

    @Before
    fun setUp() {
        // the networking the app sets up at its start (request models fill their common fields from it)
        Fetch.init(context, FetchConfig())
        ApiModelFieldAutoWire.init(context)
    }

    /** A clip that is already on the server (custom data "1000") is not uploaded again. */
    private fun hostedClip() = LocalMedia().apply {
        customData = "1000"
        watermarkPath = "https://cdn.example/clip.mp4"
        width = 1280
        height = 720
        duration = 15000
        size = 2048
        mimeType = "video/mp4"
    }

    /** The publish steps run in order, each handing on to the next; the video step fills the request. */
    @Test
    fun videoPostStepsFillTheRequestInOrder() {
        val request = PostCardPublishRequest()
        val chain = PublishChain(
            listOf(StartPublishTask(context), UploadVideoTask(context, hostedClip(), "/sdcard/clip.mp4")),
            listener, request
        )
        chain.next()

        val video = request.videos!!
        assertEquals("https://cdn.example/clip.mp4", video.url)
        assertEquals("horizontal", video.orientation)
        assertEquals("2", video.sourceType)
        // no publish step follows, so running past the last step is reported as an unknown error
        assertEquals(listOf("start", "fail ${PublishCode.CODE_UNKOWN_ERROR}"), events)
    }

    @Test
    fun aCancelledChainRunsNoFurtherStep() {
        val request = PostCardPublishRequest()
        val chain = PublishChain(listOf(UploadVideoTask(context, hostedClip(), "/sdcard/clip.mp4")), listener, request)
        chain.cancel()
        chain.next()

        assertNull(request.videos)
        assertEquals(emptyList<String>(), events)
    }
}
