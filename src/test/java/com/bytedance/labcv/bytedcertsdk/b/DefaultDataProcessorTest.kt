package com.bytedance.labcv.bytedcertsdk.b

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultDataProcessorTest {

    @Test
    fun aMissingRecordingStillAnswersWithTheImage() {
        val results = mutableListOf<Pair<ByteArray, ByteArray>>()
        val info = DataProcessor.DataInfo(
            DataProcessor.VideoDataInfo("", "face.mp4", 8, 10),
            DataProcessor.ImageDataInfo(ByteArray(2 * 2 * 4), 2, 2)
        )
        DefaultDataProcessor().processData(RuntimeEnvironment.getApplication(), info, object : ProcessCallback {
            override fun onProcessResult(videoByteArray: ByteArray, imageByteArray: ByteArray) {
                results += videoByteArray to imageByteArray
            }
        })

        val deadline = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, results.size)
        assertEquals(0, results[0].first.size)
        assertTrue(results[0].second.isNotEmpty())
    }
}
