package com.alipay.mediaflow.adapter

import android.app.Application
import com.alipay.mobile.framework.LauncherApplicationAgent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Canvas recording: the recorded video's path reaches the page as a local id (through the framework's
// tool service), the page's resource address for it leads back to the id, and the id back to the path.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanvasRecorderAdapterTest {

    @Test
    fun aRecordedVideoGoesToThePageAsALocalIdAndComesBack() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        val path = CanvasRecorderAdapter.generateVideoPath(CanvasRecorderAdapter.genVideoId(null))

        val localId = CanvasRecorderAdapter.encodeToLocalId(path)
        val url = CanvasRecorderAdapter.localIdToUrl(localId)

        assertEquals(localId, CanvasRecorderAdapter.getLocalId(url))
        assertEquals(path, CanvasRecorderAdapter.decodeToPathIPC(localId))
        assertEquals("", CanvasRecorderAdapter.getLocalId("https://resource/$localId.image"))
    }
}
