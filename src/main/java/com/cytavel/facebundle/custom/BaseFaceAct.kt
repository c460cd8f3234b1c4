/*
 * Shared base for camera-based face screens. It checks and requests the camera permission and
 * routes any denial to the subclass's onPermissionDenied, which can fall back to a dialog that
 * sends the user to system settings. It also picks preview and video sizes from the sizes the
 * camera offers, runs a background HandlerThread exposed as backgroundHandler, and configures a
 * MediaRecorder that writes to a per-app MP4 path. configureRecorder reads mediaRecorder,
 * videoSize and displayOrientation, so subclasses set them first, and backgroundHandler stays null
 * until startBackgroundThread has run.
 */
package com.cytavel.facebundle.custom

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.hello.pet.R
import com.cytavel.facebundle.custom.widget.AutoFitTextureView
import com.cytavel.facebundle.custom.widget.RoundView
import com.cytavel.security.widget.showPermissionConfirmDialog
import com.yanzhenjie.permission.AndPermission
import java.io.File
import java.util.Collections
import java.util.LinkedList

abstract class BaseFaceAct : FragmentActivity() {
    protected val tag = "BaseFaceAct,xxxx"

    protected lateinit var textureView: AutoFitTextureView
    protected lateinit var circlePreview: RoundView
    private var backgroundThread: HandlerThread? = null
    protected var backgroundHandler: Handler? = null
    // 预览View是否可用
    protected var previewReady = false
    protected lateinit var videoSize: Size
    // 视频路径
    protected var videoPath: String? = null
    protected var mediaRecorder: MediaRecorder? = null
    protected var captureSession: CameraCaptureSession? = null
    protected var cameraDevice: CameraDevice? = null
    /**
     * configureRecorder compares this with 90 and 270 to choose the back or front rotation table;
     * any other value leaves the recorder without an orientation hint.
     */
    protected var displayOrientation = 0
    private val backOrientation = 90
    private val frontOrientation = 270
    /**
     * Orientation hint for a sensor at 90 degrees, keyed by display rotation: the hint is 90 minus
     * the rotation in degrees, wrapped into 0..359, so ROTATION_180 gives 270.
     */
    private val backOrientationMap = SparseIntArray().apply {
        this.append(Surface.ROTATION_0, 90)
        this.append(Surface.ROTATION_90, 0)
        this.append(Surface.ROTATION_180, 270)
        this.append(Surface.ROTATION_270, 180)
    }
    /**
     * Same lookup for a sensor at 270 degrees: 270 minus the rotation in degrees, wrapped, so
     * ROTATION_180 gives 90 and ROTATION_270 gives 0.
     */
    private val frontOrientationMap = SparseIntArray().apply {
        this.append(Surface.ROTATION_0, 270)
        this.append(Surface.ROTATION_90, 180)
        this.append(Surface.ROTATION_180, 90)
        this.append(Surface.ROTATION_270, 0)
    }
    /**
     * Holds the open settings dialog, so showPermissionDialog does not stack a second one and the
     * permission callbacks can dismiss it.
     */
    protected var permissionDialog: Dialog? = null

    private val videoFileName = "_HELLO_BIO_AUTH.mp4"

    /**
     * Builds "1+_HELLO_BIO_AUTH.mp4" under the app's external files directory and deletes any file
     * already there, so each recording starts from an empty file. When getExternalFilesDir yields
     * null, only the bare file name is returned.
     */
    private fun prepareVideoPath(context: Context?): String {
        val prependName = "1+"
        val rootFile: File? = context?.getExternalFilesDir(null)

        //video path prepare
        val videoFolderName = prependName + videoFileName

        //getting the actual file as object
        val videoFile = File(rootFile, videoFolderName)

        //delete the file containing older video if exists
        if (videoFile.exists()) {
            videoFile.delete()
        }

        //return the video file path
        return if (rootFile == null) videoFolderName else videoFile.absolutePath
    }

    /**
     * Returns the first choice whose width and height both fall in 480..1079. Otherwise, sizes
     * with one side exactly 720 and the other at most 1280 are pushed to the front, so the last
     * such match wins. If there is none, the first choice is returned. Example: [1920x1080,
     * 1280x720] gives 1280x720, while [1920x1080, 1280x720, 640x480] returns 640x480 on reaching
     * it.
     */
    protected fun chooseVideoSize(choices: Array<Size>): Size {
        if (choices.isNotEmpty()) {
            val sizeList = LinkedList<Size>()
            for (size in choices) {
                if (size.width in 480..1079 && size.height in 480..1079) {
                    return size
                }
                if ((size.width == 720 && size.height <= 1280) || (size.height == 720 && size.width <= 1280)) {
                    sizeList.addFirst(size)
                } else {
                    sizeList.addLast(size)
                }
            }
            // Every entry of a non-empty input lands in sizeList, so this branch is taken whenever
            // choices had entries.
            if (sizeList.isNotEmpty()) {
                return sizeList[0]
            }
        }
        return choices[0]
    }

    /**
     * Keeps the choices whose shape matches aspectRatio and that are at least minWidth by
     * minHeight, then returns the smallest of them under CompareSizesByArea. If none qualify, the
     * first choice is returned.
     */
    protected fun chooseOptimalSize(
        choices: Array<Size>,
        minWidth: Int,
        minHeight: Int,
        aspectRatio: Size
    ): Size {
        val w = aspectRatio.width
        val h = aspectRatio.height
        val bigEnough = ArrayList<Size>()
        for (option in choices) {
            // Integer division makes this an exact shape test. With a 4x3 ratio, 640x480 passes
            // because 640*3/4 = 480, while 1280x720 gives 960 and is dropped.
            if (option.height == option.width * h / w &&
                option.width >= minWidth && option.height >= minHeight
            ) {
                bigEnough.add(option)
            }
        }

        return if (bigEnough.isNotEmpty()) {
            Collections.min(bigEnough, CompareSizesByArea())
        } else {
            choices[0]
        }
    }

    /**
     * True only when every listed permission is granted; an empty array yields true.
     */
    protected fun checkPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    private var toast: Toast? = null

    /**
     * Reuses a single Toast: an existing one is cancelled and given the new text before being
     * shown again, so rapid calls replace the message instead of queueing. Posting to the UI
     * thread lets callers use it from any thread.
     */
    protected open fun showToastOnUiThread(text: String?) {
        runOnUiThread {
            if (toast == null) {
                toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            } else {
                toast?.cancel()
                toast?.setText(text)
            }
            toast?.show()
        }
    }

    /**
     * The outcome arrives in onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST_CODE.
     */
    protected fun askForCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            Constants.CAMERA_PERMISSIONS,
            Constants.CAMERA_PERMISSION_REQUEST_CODE
        )
    }

    protected fun showPermissionDialog() {
        // Shows the non-cancelable prompt unless one is already showing. Its confirm button opens
        // the system permission settings through AndPermission. On return, a granted camera
        // permission closes and clears the dialog, while a still-missing one calls
        // onPermissionDenied again.
        if (permissionDialog?.isShowing != true) {
            permissionDialog = showPermissionConfirmDialog(
                title = getString(R.string.hello_auth_face_no_permission),
                content = getString(R.string.hello_auth_face_ask_permission_tips),
                leftBtnText = getString(R.string.hello_face_auth_cancel),
                rightBtnText = getString(R.string.hello_face_auth_confirm),
                cancelable = false,
                leftBtnClickListener = null,
                rightBtnClickListener = {
                    AndPermission.with(this)
                        .runtime()
                        .setting()
                        .onComeback {
                            if (checkPermissions(Constants.CAMERA_PERMISSIONS)) {
                                permissionDialog?.dismiss()
                                permissionDialog = null
                            } else {
                                onPermissionDenied()
                            }
                        }
                        .start()
                }
            )
        }
    }

    protected abstract fun onPermissionDenied()

    //============================================================================================================
    // Permission Handling Routines
    //============================================================================================================

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            Constants.CAMERA_PERMISSION_REQUEST_CODE -> {
                // A results array of a different length, such as the empty one from an interrupted
                // request, is ignored and calls neither branch.
                if (grantResults.size == Constants.CAMERA_PERMISSIONS.size) {
                    for (result in grantResults) {
                        // The first denied entry hands control to onPermissionDenied and stops the
                        // loop; each granted entry before it dismisses any open permission dialog.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            onPermissionDenied()
                            return
                        }
                        permissionDialog?.dismiss()
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    //============================================================================================================
    // Video Recording Routines 视频录制例程
    //============================================================================================================

    open fun onCaptureReady() {}


    /**
     * Creates the thread at most once; a repeat call while it exists keeps the same
     * backgroundHandler.
     */
    protected fun startBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = HandlerThread("CameraBackground")
            backgroundThread?.start()
            backgroundThread?.looper?.let {
                backgroundHandler = Handler(it)
            }
        }
    }

    protected fun stopBackgroundThread() {
        // quitSafely lets already-queued messages run before the looper stops, and join waits for
        // that. The fields are cleared only after the join, so an interrupted join leaves both
        // still set.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {

        }
    }

    // Configure the video recorder
    @Synchronized
    protected fun configureRecorder() {
        // Reuses an existing path, so prepareVideoPath, and with it the deletion of the old file,
        // runs only when videoPath is null or empty.
        if (videoPath.isNullOrEmpty()) {
            videoPath = prepareVideoPath(this)
        }
        // Any Throwable, including one from an unassigned videoSize, is caught, so the method
        // returns normally whether or not prepare() was reached.
        try {
            val rotation = windowManager.defaultDisplay.rotation
            // Only the four standard rotations get a hint, and displayOrientation picks the table.
            // For example, a 270 sensor at ROTATION_90 is hinted 180.
            if (rotation == Surface.ROTATION_0 ||
                rotation == Surface.ROTATION_90 ||
                rotation == Surface.ROTATION_180 ||
                rotation == Surface.ROTATION_270
            ) {
                if (displayOrientation == backOrientation) {
                    mediaRecorder?.setOrientationHint(backOrientationMap[rotation])
                } else if (displayOrientation == frontOrientation) {
                    mediaRecorder?.setOrientationHint(frontOrientationMap[rotation])
                }
            }
            // MediaRecorder needs this order: source, then output format, then file, size, rate
            // and encoder, and finally prepare(). The orientation hint above is accepted only
            // before prepare(). A null mediaRecorder skips all of it.
            mediaRecorder?.apply {
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile(videoPath)
                // Caps the output at 917504 bytes and sets the encoder to 12 frames per second.
                setMaxFileSize(917504L)
                setVideoFrameRate(12)
                setVideoSize(videoSize.width, videoSize.height)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                prepare()
            }
        } catch (_: Throwable) {
        }
    }

    protected fun closeCaptureSession() {
        // Clearing the field after close makes a second call a no-op.
        captureSession?.close()
        captureSession = null
    }

}
