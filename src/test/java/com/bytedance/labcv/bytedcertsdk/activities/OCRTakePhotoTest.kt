package com.bytedance.labcv.bytedcertsdk.activities

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The ID card photo taken on the OCR screen is cropped and handed back as a JPEG data URI.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCRTakePhotoTest {

    @Test
    fun takenPhotoIsAnsweredAsJpegDataUri() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(RuntimeEnvironment.getApplication(), OCRTakePhotoActivity::class.java)
            .putExtra("type", "front")
        val screen = Robolectric.buildActivity(OCRTakePhotoActivity::class.java, intent).setup().get()
        val photo = ByteArrayOutputStream().also {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()

        screen.saveToDisk(photo)
        val deadline = System.currentTimeMillis() + 10_000
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val data = shadowOf(screen).resultIntent
        assertEquals(0, data.getIntExtra("status", -1))
        assertTrue(data.getStringExtra("imageBase64")!!.startsWith("data:image/jpeg;base64,"))
    }
}
