/*
 * Records a short front-camera video for face verification, uploads it encrypted and returns the
 * outcome to the calling activity. openCamera chooses a camera and sizes, then
 * stateCallback.onOpened builds a preview session. The start button calls startVerifyCountDown,
 * which switches to a recording session; when the countdown ends, the camera is released and
 * startRemoteVerify encrypts and sends the video. The response leads to finishWithResult, a retry
 * dialog or a return to preview. cameraLock pairs each camera open with its close, and while a
 * retain or helmet dialog is set, onPause and onResume leave the camera alone.
 */
package com.cytavel.facebundle.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R
import com.cytavel.facebundle.custom.api.OriginalProcessApi
import com.cytavel.facebundle.custom.dialog.HelmetVerifyFailedDialog
import com.cytavel.facebundle.custom.dialog.OnHelmetVerifyFailedDialogClickListener
import com.cytavel.facebundle.custom.dialog.OnRetainVerifyDialogClickListener
import com.cytavel.facebundle.custom.dialog.RetainVerifyDialog
import com.cytavel.facebundle.custom.help.AnimatedCountTimer
import com.cytavel.facebundle.custom.help.OnCountDownListener
import com.cytavel.facebundle.model.HelloBioAuthExtInfo
import com.cytavel.facebundle.model.HiAuthProcessResp
import com.cytavel.facebundle.model.api.AuthProcessExtInfo
import com.cytavel.facebundle.util.EncryptU
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.security.widget.ShapeRelativeLayout
import java.io.File
import java.io.IOException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also listens for the first global layout, only to size the circular preview and shadow views
 * from the screen width.
 */
class HelloFaceVerifyActP : BaseFaceAct(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 相机打开与关闭的互斥锁
     */
    private val cameraLock = Semaphore(1)

    /**
     * Intent extra names read in readIntentExtras; a caller must put its values under these keys.
     */
    companion object {
        const val EXTRA_REQUEST_TRANSACTION_ID = "request_transactionId"
        const val EXTRA_RSA_PUBLIC_KEY = "rsa_public_key"
        const val EXTRA_FACE_VERIFY_TYPE = "face_verify_type"
        const val EXTRA_FACE_VERIFY_EXT = "face_verify_ext"
        const val EXTRA_BASE_NET_JSON = "base_net_json"
        const val EXTRA_ENV_TAG = "env_tag"
    }

    /**
     * Each callback gives back the cameraLock permit that openCamera took before calling
     * CameraManager.openCamera.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraLock.release()
            cameraDevice.close()
            this@HelloFaceVerifyActP.cameraDevice = null
        }

        // Closes the failed device, waits one second on the callback thread, then reopens while
        // retries remain; retryCount is only decremented here, so an activity gets at most 100
        // reopen attempts in its lifetime.
        override fun onError(cameraDevice: CameraDevice, error: Int) {
            try {
                if (error == ERROR_MAX_CAMERAS_IN_USE) {
                    showToastOnUiThread("正重新打开相机...请耐心等待")
                }
                cameraLock.release()
                cameraDevice.close()
                this@HelloFaceVerifyActP.cameraDevice = null
                Thread.sleep(1000)
                if (retryCount > 0){
                    retryCount--
                    openCameraOrWait()
                }
            } catch (e: Throwable) {
                Log.i("xxxx,", "90 e is " + e.message)
            }
        }

        // The transform is applied again here because the view may have been laid out since
        // openCamera set it.
        override fun onOpened(cameraDevice: CameraDevice) {
            cameraLock.release()
            this@HelloFaceVerifyActP.cameraDevice = cameraDevice
            createPreviewSession()
            configureTransform(textureView.width, textureView.height)
        }
    }

    /**
     * Installed by openCameraOrWait only when the texture is not yet available; the camera then
     * opens with the surface's own size.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
    }

    /**
     * Set in openCamera; createPreviewSession, startRecording and configureTransform read it, so
     * they must not run before a successful openCamera.
     */
    private lateinit var previewSize: Size
    /**
     * Rebuilt for every session, with the preview template for preview and the record template for
     * recording; updatePreview always sends whichever was built last.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder

    override fun onCaptureReady() {}

    /**
     * These fields are filled in by readIntentExtras; if requestTransactionId is null,
     * startRemoteVerify stops before sending anything.
     */
    private var requestTransactionId: String? = null
    private var rsaPublicKey: String? = null
    /**
     * Defaults to Constants.errorCodeCameraOpen when the extra is missing; that value makes a
     * failed verification abort instead of offering the helmet dialog.
     */
    private var faceVerifyType: Int? = null
    private var faceVerifyExt: HelloBioAuthExtInfo? = null
    private var baseNetJson: String? = null
    private var envTag: String? = null

    private lateinit var previewShadowRegion: ShapeRelativeLayout
    private lateinit var topVerifyTips: TextView

    /**
     * Non-null while a countdown runs; onPause reads this to decide whether to resume the
     * countdown.
     */
    private var countDownTimer: AnimatedCountTimer? = null
    /**
     * Each dialog field is non-null only while that dialog is up; its listeners clear it before
     * acting, so isNoDialogShowing is accurate again.
     */
    private var helmetDialog: HelmetVerifyFailedDialog? = null
    private var retainDialog: RetainVerifyDialog? = null
    private var countDownPaused = false
    /**
     * Replaces any helmet dialog, cancels the countdown and recording, then releases the camera
     * behind the dialog. Exit aborts with a null status, which finishWithResult reports as
     * errorCodeTimeout. Retry restarts the countdown, which reopens the camera.
     */
    private fun showRetainVerifyDialog() {
        helmetDialog?.dismiss()
        helmetDialog = null
        hideStartFilm()
        resetVerifyCountDown()
        retainDialog = RetainVerifyDialog().apply {
            setClickListener(object : OnRetainVerifyDialogClickListener {
                override fun onExit() {
                    retainDialog = null
                    abortVerification()
                }

                override fun onRetry() {
                    retainDialog = null
                    startVerifyCountDown()
                }
            })
        }
        retainDialog?.show(supportFragmentManager, "showRetainVerifyDialog")
        previewShadowRegion.visibility = View.GONE
        releaseAll()
    }

    // 相机出错后剩余的重新打开次数
    private var retryCount = 100

    private fun hideStartFilm() {
        findViewById<View>(R.id.tv_start_film).visibility = View.GONE
    }
    private fun showStartFilm() {
        findViewById<View>(R.id.tv_start_film).visibility = View.VISIBLE
    }
    /**
     * Calls stop only when previewReady is true, and that flag is set only once the recorder has
     * started.
     */
    private fun resetVerifyCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        if (previewReady) {
            stopRecording()
        }
    }

    /**
     * Shows the overlay with the spinner and hides the success image while the upload runs.
     */
    private fun showProcessing() {
        previewShadowRegion.visibility = View.VISIBLE
        findViewById<View>(R.id.bar_loading).visibility = View.VISIBLE
        findViewById<View>(R.id.iv_verify_succeed).visibility = View.GONE
    }

    /**
     * The camera, session and recorder are closed before the background thread that their
     * callbacks use is stopped.
     */
    private fun releaseAll() {
        closeCameraResources()
        stopBackgroundThread()
    }

    /**
     * Opens at once when the surface exists; otherwise the listener opens the camera as soon as
     * the surface arrives.
     */
    private fun openCameraOrWait() {
        if (textureView.isAvailable) {
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Returns quietly without a device or a ready texture. The old session is closed first, and
     * the buffer is sized to previewSize so the texture matches the chosen stream. The repeating
     * request starts only in onConfigured, once the session exists.
     */
    private fun createPreviewSession() {
        if (null == cameraDevice || !textureView.isAvailable) {
            return
        }
        try {
            closeCaptureSession()
            val surfaceTexture = textureView.surfaceTexture
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)
            val previewSurface = Surface(surfaceTexture)
            previewRequestBuilder!!.addTarget(previewSurface)
            cameraDevice?.createCaptureSession(listOf(previewSurface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    captureSession = session
                    updatePreview()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) = showToastOnUiThread("Failed")
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger.warn(e.toString())
        }
    }

    /**
     * Does nothing if there is no device; with a null session, the request is simply not sent.
     */
    private fun updatePreview() {
        if (null == cameraDevice) {
            return
        }
        try {
            setAutoControlMode(previewRequestBuilder)
            captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger.warnTagged(tag, e.toString())
        }
    }

    /**
     * configureRecorder must run before the recorder surface is read, and it may throw
     * IOException. Preview and recorder surfaces share one record-template session, so the user
     * keeps seeing the preview while filming.
     */
    private fun startRecording() {
        if (null == cameraDevice || !textureView.isAvailable) return
        try {
            closeCaptureSession()
            configureRecorder()
            val surfaceTexture = textureView.surfaceTexture
            val previewSurface = Surface(surfaceTexture)
            val recorderSurface = mediaRecorder!!.surface
            val surfaceList: MutableList<Surface> = ArrayList()
            surfaceList.add(previewSurface)
            surfaceList.add(recorderSurface)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            previewRequestBuilder!!.addTarget(previewSurface)
            previewRequestBuilder!!.addTarget(recorderSurface)
            // Start a capture session
            // Once the session starts, we can update the UI and start recording
            cameraDevice?.createCaptureSession(surfaceList, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    captureSession = cameraCaptureSession
                    updatePreview()
                    // The recorder is started on the UI thread only after the session targeting
                    // its surface is configured; previewReady then tells resetVerifyCountDown
                    // that there is something to stop.
                    runOnUiThread {
                        previewReady = true
                        mediaRecorder?.start()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) = showToastOnUiThread("Failed")
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(tag, e.toString())
        } catch (e: IOException) {
            Log.e(tag, e.toString())
        }
    }

    /**
     * previewReady is cleared first, so even if stop throws, no later reset tries to stop again.
     * Calling reset lets configureRecorder prepare the same recorder for the next take. Any
     * throwable, such as stop finding no recorded data, is only logged.
     */
    private fun stopRecording() {
        try {
            previewReady = false
            mediaRecorder?.let {
                it.stop()
                it.reset()
            }
            topVerifyTips.setText(R.string.hello_face_data_film_end)
        } catch (e: Throwable) {
            Log.i("xxxx,", "stopRecordingVideo error is " + e.message)
        }
    }

    /**
     * Runs in the caller's coroutine: it shows the success image, suspends for one second so the
     * user can see it, then finishes with a succeed flag and the server status.
     */
    private suspend fun showFaceVerifySucceed(status: Int?) {
        previewShadowRegion.visibility = View.VISIBLE
        val progressBar = findViewById<View>(R.id.bar_loading)
        val imageView = findViewById<ImageView>(R.id.iv_verify_succeed)
        progressBar.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        // A null or empty checkSucceedImg falls back to the built-in image.
        val imgUrl = faceVerifyExt?.checkSucceedImg.let {
            if (it.isNullOrEmpty()) "https://resource.cdn.example/icon_check_succeed.png" else it
        }
        Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView)
        delay(1000)
        finishWithResult(true, status)
    }

    /**
     * Asks for permission and returns if it is missing. It picks the first front-facing camera, or
     * the first listed camera if none faces front. The preview's aspect ratio is swapped in
     * portrait: a 1280x720 preview gives setAspectRatio(720, 1280).
     */
    @SuppressLint("MissingPermission")
    private fun openCamera(viewWidth: Int, viewHeight: Int) {
        if (!checkPermissions(Constants.CAMERA_PERMISSIONS)) {
            askForCameraPermission()
            return
        }
        if (isFinishing) return
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The permit taken here is returned by stateCallback or by the catch branches below.
            if (!cameraLock.tryAcquire(5500, TimeUnit.MILLISECONDS)) {
                showToastOnUiThread("Time out waiting to lock camera opening 281")
            }
            if (manager.cameraIdList.isEmpty()) {
                showToastOnUiThread("Cannot get available cameraList 276")
                throw RuntimeException("Cannot get available cameraList")
            }
            var cameraIdStr = manager.cameraIdList[0]
            val cameraIds = manager.cameraIdList
            for (id in cameraIds) {
                val cameraCharacteristics = manager.getCameraCharacteristics(id)
                val lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                    cameraIdStr = id
                    break
                }
            }
            val characteristics = manager.getCameraCharacteristics(cameraIdStr)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: run {
                    showToastOnUiThread("Cannot get available preview/video sizes 299")
                    cameraLock.release()
                    throw RuntimeException("Cannot get available preview/video sizes")
                }
            // Falls back to 0 when the sensor reports no orientation.
            displayOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture::class.java), viewWidth, viewHeight, videoSize)
            with(resources.configuration) {
                val orientation = if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    previewSize.width to previewSize.height
                } else {
                    previewSize.height to previewSize.width
                }
                textureView.setAspectRatio(orientation.first, orientation.second)
            }
            configureTransform(viewWidth, viewHeight)
            mediaRecorder = MediaRecorder()
            // A null handler makes CameraManager deliver the state callbacks on the calling
            // thread's looper.
            manager.openCamera(cameraIdStr, stateCallback, null)
        } catch (e: CameraAccessException) {
            cameraLock.release()
            showToastOnUiThread("Cannot access the camera 314")
        } catch (e: NullPointerException) {
            cameraLock.release()
            showToastOnUiThread("NullPointerException 317")
        } catch (e: InterruptedException) {
            showToastOnUiThread("InterruptedException 321")
            Logger.warn("Interrupted while trying to lock camera opening.")
        }
    }

    /**
     * A null builder is ignored; otherwise 3A control is left in auto mode.
     */
    private fun setAutoControlMode(requestBuilder: CaptureRequest.Builder?) {
        requestBuilder?.run { set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO) }
    }

    /**
     * Filming starts only when both the device and a configured session exist; otherwise a toast
     * is shown and the screen is left unchanged.
     */
    private fun onStartFilmClick(startFilm: View, verifyHelmet: ImageView, vibrator: View) {
        if (!checkPermissions(Constants.CAMERA_PERMISSIONS)) {
            askForCameraPermission()
            return
        }
        if (cameraDevice == null || captureSession == null) {
            showToastOnUiThread("camera is not Available...请耐心等待")
        } else {
            startVerifyCountDown()
            startFilm.visibility = View.GONE
            verifyHelmet.visibility = View.GONE
        }
    }

    private fun onFinishBackClick(cancelBtn: View) {
        showRetainVerifyDialog()
    }

    /**
     * The default null status is reported as a user cancel with the timeout error code.
     */
    private fun abortVerification(faceStatus: Int? = null) {
        releaseAll()
        finishWithResult(false, faceStatus)
    }

    /**
     * The result code is always RESULT_OK, and the outcome travels in the extras. On success the
     * server status is attached; on failure with no status, errorCodeTimeout and "use cancel"; on
     * failure with a status, that status and "verify failed".
     */
    private fun finishWithResult(isSucceed: Boolean, faceStatus: Int?) {
        val intent = Intent()
        intent.putExtra(Constants.VERIFY_SUCCEED_KEY, isSucceed)
        if (isSucceed) {
            intent.putExtra(Constants.RESULT_CODE_KEY, faceStatus)
            intent.putExtra(Constants.RESULT_MESSAGE_KEY, "verify succeed")
        } else if (faceStatus == null) {
            intent.putExtra(Constants.RESULT_CODE_KEY, Constants.errorCodeTimeout)
            intent.putExtra(Constants.RESULT_MESSAGE_KEY, "use cancel")
        } else {
            intent.putExtra(Constants.RESULT_CODE_KEY, faceStatus)
            intent.putExtra(Constants.RESULT_MESSAGE_KEY, "verify failed")
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Only for 90 and 270 degree display rotations is the buffer mapped onto the view, scaled and
     * rotated; otherwise an identity matrix is set. The buffer rectangle uses the preview's
     * swapped sides. For example, at ROTATION_90 (1) the angle is 90*(1-2) = -90 and at
     * ROTATION_270 (3) it is 90; a 1920x1080 view with a 1280x720 preview scales by max(1080/720,
     * 1920/1280) = 1.5.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        val rotation = windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0F, 0F, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0F, 0F, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = maxOf(viewHeight / previewSize.height.toFloat(), viewWidth / previewSize.width.toFloat())
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        textureView.setTransform(matrix)
    }

    /**
     * Works like showRetainVerifyDialog, but Cancel aborts with the server status, and the dialog
     * shows the image URL from faceVerifyExt.
     */
    private fun showHelmetVerifyFailedDialog(faceStatus: Int?) {
        retainDialog?.dismiss()
        retainDialog = null
        hideStartFilm()
        resetVerifyCountDown()
        helmetDialog = HelmetVerifyFailedDialog(faceVerifyExt?.helmetVerifyFailedImg).apply {
            setClickListener(object : OnHelmetVerifyFailedDialogClickListener {
                override fun onCancel() {
                    helmetDialog = null
                    abortVerification(faceStatus)
                }

                override fun onRetry() {
                    helmetDialog = null
                    startVerifyCountDown()
                }
            })
        }
        helmetDialog?.show(supportFragmentManager, "showHelmetVerifyFailedDialog")
        previewShadowRegion.visibility = View.GONE
        releaseAll()
    }

    /**
     * Extras are read before bindViews because bindViews uses faceVerifyExt for the entry image.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.security_activity_face_verify)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED)
        readIntentExtras()
        bindViews()
    }

    /**
     * The as? cast gives null when the extra is missing or has another type, and every use of
     * faceVerifyExt allows for null.
     */
    private fun readIntentExtras() {
        requestTransactionId = intent.getStringExtra(EXTRA_REQUEST_TRANSACTION_ID)
        rsaPublicKey = intent.getStringExtra(EXTRA_RSA_PUBLIC_KEY)
        faceVerifyType = intent.getIntExtra(EXTRA_FACE_VERIFY_TYPE, Constants.errorCodeCameraOpen)
        faceVerifyExt = intent.getSerializableExtra(EXTRA_FACE_VERIFY_EXT) as? HelloBioAuthExtInfo
        baseNetJson = intent.getStringExtra(EXTRA_BASE_NET_JSON)
        envTag = intent.getStringExtra(EXTRA_ENV_TAG)
    }

    /**
     * Binds the lateinit views that the camera and dialog code use, so it must run before any of
     * them. The entry image loads only when a non-empty URL is given.
     */
    private fun bindViews() {
        textureView = findViewById(R.id.texture_preview)
        circlePreview = findViewById(R.id.circle_preview)
        topVerifyTips = findViewById(R.id.tv_verify_tips)
        previewShadowRegion = findViewById(R.id.rl_preview_shadow)

        val helmetImgUrl = faceVerifyExt?.adImgUrl
        val iconHelmetEntry = findViewById<ImageView>(R.id.iv_helmet_entry)
        if (!helmetImgUrl.isNullOrEmpty()) {
            Glide.with(this).load(helmetImgUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iconHelmetEntry)
        }
        val startFilm: View = findViewById(R.id.tv_start_film)
        startFilm.setOnClickListener { onStartFilmClick(startFilm, iconHelmetEntry, it) }
        findViewById<View>(R.id.iv_finish_back).setOnClickListener { onFinishBackClick(it) }
        textureView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Example: a screen 1080 px wide gives a 1080x756 preview with radius 378, and a 756x756
     * shadow with corner radius 378, so the shadow is a circle.
     */
    override fun onGlobalLayout() {
        // 移除监听，避免多次布局调整
        textureView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // 圆形预览区域宽为屏幕宽度，高为屏幕宽度的 7/10
        val params = circlePreview.layoutParams
        val max = resources.displayMetrics.widthPixels
        val newHeight = max * 7 / 10
        params.width = max
        params.height = newHeight
        circlePreview.layoutParams = params
        circlePreview.setRadius(newHeight / 2)
        // previewShadowRegion 设为边长 newHeight 的圆
        val shadowParams = previewShadowRegion.layoutParams
        shadowParams.width = newHeight
        shadowParams.height = newHeight
        previewShadowRegion.layoutParams = shadowParams
        previewShadowRegion.setCornerRadius(newHeight.toFloat() / 2)
    }

    /**
     * The back key always opens the retain dialog and is consumed, so the activity never finishes
     * straight from it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = when {
        keyCode == KeyEvent.KEYCODE_BACK -> {
            showRetainVerifyDialog()
            true
        }
        else -> super.onKeyDown(keyCode, event)
    }

    /**
     * While a dialog is shown, the camera has already been released by that dialog's code, so
     * nothing is done here.
     */
    override fun onPause() {
        if (isNoDialogShowing()) {
            // A countdown cut short by the pause is started again on resume.
            countDownPaused = countDownTimer != null
            if (countDownPaused) resetVerifyCountDown()
            releaseAll()
        }
        super.onPause()
    }

    /**
     * The background thread is started before any camera work, so backgroundHandler exists for the
     * session callbacks. A countdown that was paused restarts, and it reopens the camera itself.
     */
    override fun onResume() {
        super.onResume()
        if (isNoDialogShowing()) {
            startBackgroundThread()
            if (countDownPaused) {
                countDownPaused = false
                startVerifyCountDown()
            } else {
                openCameraOrWait()
            }
        }
    }

    /**
     * permissionDialog counts as showing only when it is non-null and isShowing is true.
     */
    private fun isNoDialogShowing(): Boolean =
        retainDialog == null && helmetDialog == null && permissionDialog?.isShowing != true

    /**
     * The coroutine runs on the main thread in GlobalScope, so it is not cancelled with the
     * activity. The 1.5 s delay gives a camera opened here time to reach onOpened and configure
     * its preview session before recording. When the timer ends, recording stops, the camera is
     * released and the upload begins, in that order.
     */
    private fun startVerifyCountDown() {
        GlobalScope.launch(Dispatchers.Main) {
            if (mediaRecorder == null || cameraDevice == null) openCameraOrWait()
            delay(1500)
            if (checkPermissions(Constants.CAMERA_PERMISSIONS)) {
                countDownTimer = AnimatedCountTimer(findViewById(R.id.tv_count_down), object : OnCountDownListener {
                    override fun onCountDownFinished() {
                        stopRecording()
                        releaseAll()
                        startRemoteVerify()
                        countDownTimer = null
                    }
                })
                countDownTimer?.start()
                startRecording()
            }
        }
    }

    /**
     * Returns before any request if the video file is missing or cannot be read.
     */
    private fun startRemoteVerify() {
        showProcessing()
        val videoFile = videoPath?.let { path -> File(path).takeIf { it.exists() } } ?: return
        val videoBytes = EncryptU.readFileBytes(videoFile) ?: return
        // A new random AES key is made for each upload; the video is encrypted with it, and the
        // key itself is encrypted with the RSA public key from the intent.
        val aesKey = EncryptU.randomAlphanumeric()
        GlobalScope.launch(Dispatchers.Main) {
            topVerifyTips.setText(R.string.hello_face_data_film_process)
            val requestTransactionId = requestTransactionId ?: return@launch
            val authProcessRequest = OriginalProcessApi().buildProcessJson(
                requestTransactionId, baseNetJson, AuthProcessExtInfo().apply {
                    videoStr = EncryptU.aesEncryptBytes(videoBytes, aesKey)
                    userEncryptAESKey = EncryptU.rsaEncryptBase64(aesKey, rsaPublicKey)
                })
            val response: HiAuthProcessResp? = OriginalProcessApi().process(envTag, authProcessRequest)
            // If the user has opened the retain dialog in the meantime, the response is dropped,
            // so the dialog's choice decides what happens.
            if (retainDialog?.dialog?.isShowing == true) return@launch
            if (response?.isSuccess == true) {
                // authStatus 1 counts as success; any other status either aborts or offers the
                // helmet retry, depending on faceVerifyType.
                if (response.data?.authStatus == 1) {
                    showFaceVerifySucceed(response.data?.authStatus)
                } else if (faceVerifyType == Constants.errorCodeCameraOpen) {
                    abortVerification(response.data?.authStatus)
                } else {
                    showHelmetVerifyFailedDialog(response.data?.authStatus)
                }
            } else {
                // When the request fails, the overlay is hidden, the start button comes back and
                // the camera reopens, so the user can film again.
                showToastOnUiThread("code is ${response?.code} message is ${response?.msg}")
                previewShadowRegion.visibility = View.GONE
                showStartFilm()
                openCameraOrWait()
            }
            topVerifyTips.setText(R.string.hello_face_data_camera_tips)
        }
    }

    /**
     * acquire waits until any pending open has given back its permit, so an open in progress is
     * never torn down halfway. The session, then the device, then the recorder are closed, and the
     * permit is returned in finally.
     */
    private fun closeCameraResources() {
        try {
            cameraLock.acquire()
            closeCaptureSession()
            cameraDevice?.close()
            cameraDevice = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            showToastOnUiThread("InterruptedException 321")
        } finally {
            cameraLock.release()
        }
    }

    /**
     * While this dialog is showing, isNoDialogShowing is false, so onPause and onResume skip the
     * camera.
     */
    override fun onPermissionDenied() = showPermissionDialog()
}
