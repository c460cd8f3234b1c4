package com.hello.pet.media.live.custom.hello

import android.app.Application
import android.media.Image
import android.opengl.GLSurfaceView
import com.hello.pet.R
import com.hello.pet.media.live.custom.hello.camera.AutoFitTextureView
import com.hello.pet.media.live.custom.hello.camera.Camera2BasicFragment
import com.hello.pet.media.live.custom.hello.camera.CameraActivity
import com.hello.pet.media.live.custom.hello.camera.ImageUtil
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Entry points: the pet media test pages open with their views.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaTestPagesTest {

    @Test
    fun cameraPageHostsTheCamera2PreviewFragment() {
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is Camera2BasicFragment)
        assertNotNull(fragment!!.requireView().findViewById<AutoFitTextureView>(R.id.texture))
    }

    @Test
    fun cameraFrameAsNv21PutsVBeforeU() {
        fun plane(rowStride: Int, vararg b: Byte) = object : Image.Plane() {
            override fun getRowStride() = rowStride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(b)
        }
        val image = object : Image() {
            override fun getFormat() = 0
            override fun getWidth() = 2
            override fun getHeight() = 2
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf(plane(2, 1, 2, 3, 4), plane(1, 5), plane(1, 6))
            override fun close() {}
        }
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 6, 5), ImageUtil.toYuvBytes(image, ImageUtil.FORMAT_NV21))
    }

    @Test
    fun eglPageShowsItsGlSurface() {
        val activity = Robolectric.buildActivity(MyEGLActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<GLSurfaceView>(R.id.glview))
    }
}
