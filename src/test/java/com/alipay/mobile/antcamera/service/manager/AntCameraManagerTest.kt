package com.alipay.mobile.antcamera.service.manager

import android.app.Application
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.alipay.mobile.antcamera.AntCameraInfoWrapper
import com.alipay.mobile.antcamera.callbacks.ACCallbacks
import com.alipay.mobile.antcamera.parameters.ACUserConfigure
import com.alipay.mobile.antcamera.parameters.ParameterHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Camera capture: the AntCamera manager opens the device camera on its own thread, starts the
// preview and hands each preview frame to the app's callback.
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AntCameraManagerTest {
    private val manager = AntCameraManager()

    @After
    fun tearDown() {
        manager.releaseCamera()
        manager.release()
        ShadowCamera.clearCameraInfo()
    }

    private fun addCamera(id: Int, facing: Int) {
        val info = Camera.CameraInfo()
        info.facing = facing
        info.orientation = 90
        ShadowCamera.addCameraInfo(id, info)
    }

    private class Prepare : ACCallbacks.PrepareCallback {
        val done = CountDownLatch(1)
        var prepared: AntCameraInfoWrapper? = null
        var errorCode = 0
        override fun onPrepared(configure: AntCameraInfoWrapper) {
            prepared = configure
            done.countDown()
        }

        override fun onPrepareEvent(evenId: Int, error: String) {
            errorCode = evenId
            done.countDown()
        }
    }

    @Test
    fun opensBackCameraStartsPreviewAndDeliversFrames() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        val prepare = Prepare()
        val frames = CountDownLatch(1)
        var frame: ByteArray? = null
        manager.setPrepareCallback(prepare)
        manager.setPreviewCallback { data, _ ->
            frame = data
            frames.countDown()
        }
        manager.openCamera(ACUserConfigure.create().setFacing(ACUserConfigure.CameraFace.Back))
        assertTrue(prepare.done.await(5, TimeUnit.SECONDS))
        assertNotNull(prepare.prepared)
        assertEquals(0, prepare.errorCode)

        manager.setSurfaceTexture(SurfaceTexture(0))
        manager.startPreviewAsync()
        val camera = waitFor { manager.camera?.takeIf { shadowOf(it).isPreviewing } }

        val data = ByteArray(16) { it.toByte() }
        shadowOf(camera).invokePreviewCallback(data)
        assertTrue(frames.await(5, TimeUnit.SECONDS))
        assertEquals(data.toList(), frame!!.toList())

        manager.releaseCamera()
        waitFor { if (shadowOf(camera).isReleased) true else null }
    }

    @Test
    fun aFrameBufferGoesBackToTheCameraOnlyAfterTheCallback() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        val prepare = Prepare()
        var queuedDuringCallback = -1
        manager.setPrepareCallback(prepare)
        manager.setPreviewCallback { data, _ ->
            queuedDuringCallback = shadowOf(manager.camera).addedCallbackBuffers.count { it === data }
        }
        manager.openCamera(ACUserConfigure.create().setFacing(ACUserConfigure.CameraFace.Back))
        assertTrue(prepare.done.await(5, TimeUnit.SECONDS))
        manager.setSurfaceTexture(SurfaceTexture(0))
        manager.startPreviewAsync()
        val camera = waitFor { manager.camera?.takeIf { shadowOf(it).isPreviewing } }

        val data = ByteArray(16)
        shadowOf(camera).invokePreviewCallback(data)
        assertEquals(0, queuedDuringCallback)
        assertEquals(1, shadowOf(camera).addedCallbackBuffers.count { it === data })
    }

    @Test
    fun missingLensReportsOpenFailure() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        val prepare = Prepare()
        manager.setPrepareCallback(prepare)
        manager.openCamera(ACUserConfigure.create().setFacing(ACUserConfigure.CameraFace.Front))
        assertTrue(prepare.done.await(5, TimeUnit.SECONDS))
        assertEquals(-1, prepare.errorCode)
        assertEquals(null, prepare.prepared)
    }

    @Test
    fun zoomMovesOnASmallZoomRangeWithoutSmoothZoom() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        val camera = Camera.open(0)
        val params = camera.parameters
        params.set("zoom-supported", "true")
        params.set("max-zoom", 30)
        params.zoom = 0
        camera.parameters = params
        val helper = ParameterHelper()
        helper.applyConfigure(camera, ACUserConfigure.create().setFacing(ACUserConfigure.CameraFace.Back))

        helper.zoomByStep(camera, 1)
        assertEquals(1, camera.parameters.zoom)
        helper.zoomToValue(camera, 5)
        assertEquals(5, camera.parameters.zoom)
        camera.release()
    }

    private fun <T> waitFor(get: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
