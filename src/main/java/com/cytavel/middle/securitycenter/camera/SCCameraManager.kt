/*
 * Owns a single legacy Camera instance. startPreview opens and configures it through
 * SCCameraConfig on first use, attaches a SurfaceTexture and starts an autofocus loop that runs
 * every second. stopPreview halts the preview but keeps the camera open. release ends the focus
 * loop, turns the torch off and frees the camera, so the next startPreview opens it again. The
 * previewing flag keeps a start or stop from being repeated.
 */
package com.cytavel.middle.securitycenter.camera

import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import com.cytavel.publicbundle.logger.Logger

object SCCameraManager {

    private var previewing = false

    private const val FOCUS_INTERVAL_MS = 1000L

    var camera: Camera? = null
        private set

    /**
     * Created with no looper argument, so it uses the looper of the thread that first accesses
     * this object.
     */
    private val handler = Handler()

    var toggleLightListener: OnToggleLightListener? = null
    private val autoFocusRunnable = Runnable { autoFocus() }

    // Initializes the camera and if successful, sets up its parameters.
    private fun openCamera(cameraWidth: Int, cameraHeight: Int) {
        // An already open camera is reused without being reconfigured, so new sizes take effect
        // only after release.
        if (camera == null) {
            camera = Camera.open()
            if (camera != null) {
                SCCameraConfig.configureCamera(camera!!, Point(cameraWidth, cameraHeight))
            }
        }
    }

    private fun onAutoFocus(success: Boolean, theCamera: Camera) {
    }

    private fun scheduleAutoFocus() {
        handler.postDelayed(autoFocusRunnable, FOCUS_INTERVAL_MS)
    }

    private fun autoFocus() {
        if (camera != null) {
            try {
                // Each run cancels any pending focus and then reschedules itself. An exception or
                // a null camera ends the loop.
                camera!!.cancelAutoFocus()
                camera!!.autoFocus { success, theCamera -> onAutoFocus(success, theCamera) }
                scheduleAutoFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // 手电筒
    fun toggleLight(lightOn: Boolean) {
        try {
            if (camera == null) return
            Logger.debug("toggleLight $lightOn --->")
            val flashlightMode = if (lightOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            val parameters = camera!!.parameters
            parameters.flashMode = flashlightMode
            camera!!.parameters = parameters
            // The listener is told only after the new flash mode has been applied; a null camera
            // or a failing call skips it.
            toggleLightListener?.onToggle(lightOn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startPreview(holder: SurfaceTexture, cameraWidth: Int, cameraHeight: Int) {
        openCamera(cameraWidth, cameraHeight)

        if (camera != null && !previewing) {
            try {
                camera!!.setPreviewTexture(holder)
                camera!!.startPreview()
                previewing = true
                scheduleAutoFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun stopPreview() {
        if (camera != null && previewing) {
            try {
                camera!!.stopPreview()
                previewing = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun release() {
        stopAutoFocus()
        // Runs before the camera is released, so the torch goes off and the listener hears false
        // while the camera still exists.
        toggleLight(false)
        if (camera != null) {
            try {
                camera!!.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            camera = null
        }
        previewing = false
    }

    fun stopAutoFocus() {
        handler.removeCallbacks(autoFocusRunnable)
    }

    interface OnToggleLightListener {
        fun onToggle(isOpen: Boolean)
    }
}
