/*
 * Runs a face-capture screen on Android's camera2 API: it opens the front camera into a
 * TextureView preview and, on a tap, records a short MediaRecorder video while a countdown
 * animates. When the countdown ends, the video goes to AuthRepo, encrypted by EncryptU with a
 * random key that is itself wrapped with the caller's public key. Control runs from the lifecycle
 * callbacks through openPreviewWhenReady, openCamera and stateCallback to startPreview, and then
 * startRecording replaces that session with one that also feeds the recorder. The camera state
 * shared with BaseFaceAct is torn down by resetCaptureState on pause, on dialogs and at countdown
 * end, and rebuilt on resume or retry. The outcome returns to the caller through setResult.
 */
package com.cytavel.facebundle.custom

import android.app.Activity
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
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R
import com.cytavel.facebundle.custom.dialog.HelmetVerifyFailedDialog
import com.cytavel.facebundle.custom.dialog.OnHelmetVerifyFailedDialogClickListener
import com.cytavel.facebundle.custom.dialog.OnRetainVerifyDialogClickListener
import com.cytavel.facebundle.custom.dialog.RetainVerifyDialog
import com.cytavel.facebundle.custom.event.CFaceEventU
import com.cytavel.facebundle.custom.help.AnimatedCountTimer
import com.cytavel.facebundle.custom.help.OnCountDownListener
import com.cytavel.facebundle.model.HelloBioAuthExtInfo
import com.cytavel.facebundle.model.api.AuthProcessExtInfo
import com.cytavel.facebundle.model.api.AuthProcessRequest
import com.cytavel.facebundle.net.repo.AuthRepo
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
import kotlinx.coroutines.withContext

/**
 * Listens for global layout only to size the circular preview and its shadow once, after the first
 * layout pass.
 */
class HelloFaceVerifyAct : BaseFaceAct(),ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Intent extra keys a caller uses to pass in the transaction id, public key, verify type and
     * ext info; readIntentExtras reads all four.
     */
    companion object{
        const val EXTRA_TRANSACTION_ID = "request_transactionId"
        const val EXTRA_RSA_PUBLIC_KEY = "rsa_public_key"
        const val EXTRA_VERIFY_TYPE = "face_verify_type"
        const val EXTRA_VERIFY_EXT = "face_verify_ext"
    }

    private lateinit var previewShadowRegion: ShapeRelativeLayout
    /**
     * Set in openCamera before the device opens; configureTransform and startPreview read it
     * afterwards.
     */
    private lateinit var previewSize: Size
    /**
     * Replaced by both startPreview and startRecording; updatePreviewRequest builds from whichever
     * one was assigned last.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    private var transactionId: String? = null
    private var rsaPublicKey: String? = null
    /**
     * Never null once readIntentExtras has run, because getIntExtra substitutes
     * Constants.errorCodeCameraOpen for a missing extra.
     */
    private var verifyType: Int? = null
    private var extInfo: HelloBioAuthExtInfo? = null
    private lateinit var topVerifyTips: TextView
    /**
     * Non-null only while a countdown is running; onPause uses that to decide whether the
     * countdown must be restarted.
     */
    private var countDownTimer: AnimatedCountTimer? = null
    /**
     * The two dialog fields stay non-null from creation until a button listener clears them, and
     * isNoDialogShowing reads them as "showing".
     */
    private var failedDialog: HelmetVerifyFailedDialog? = null
    private var retainDialog: RetainVerifyDialog? = null
    /**
     * Written by onPause and consumed by onResume.
     */
    private var countDownPaused = false

    /**
     * Device callback passed to openCamera; each of its three paths releases the cameraLock permit
     * that openCamera took.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(cameraDevice: CameraDevice) {
            // The permit is held from openCamera until the device has opened, so releaseCamera,
            // which acquires it, cannot close a device that is still opening.
            cameraLock.release()
            this@HelloFaceVerifyAct.cameraDevice = cameraDevice
            startPreview()
            // Uses the view's current size, since the layout may have changed between openCamera
            // and this callback.
            configureTransform(textureView.width, textureView.height)
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraLock.release()
            cameraDevice.close()
            this@HelloFaceVerifyAct.cameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            try {
                // Only error code 2 shows the reopening toast; every error closes the device and
                // starts a new process.
                if (error == 2) {
                    showToastOnUiThread("正重新打开相机...请耐心等待")
                }
                cameraLock.release()
                cameraDevice.close()
                this@HelloFaceVerifyAct.cameraDevice = null
                // Hands the same transaction id, key, ext info and verify type to
                // HelloBioFaceAuthImpl.startNewProcess.
                HelloBioFaceAuthImpl.startNewProcess(
                    this@HelloFaceVerifyAct,
                    transactionId,
                    rsaPublicKey,
                    extInfo,
                    verifyType
                )
            } catch (e: Throwable) {
                // Any throwable from the restart is caught and logged, so an error callback cannot
                // crash the activity.
                Log.i("xxxx,", "90 e is ${e.message}")
            }
        }
    }

    // Guards opening and closing of the camera device.
    private val cameraLock = Semaphore(1)

    /**
     * BaseFaceAct hook; the dialog it shows is checked by isNoDialogShowing to keep pause and
     * resume away from the camera.
     */
    override fun onPermissionDenied() {
        showPermissionDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled; it returns RESULT_OK with the intent that launched
        // this activity and finishes. Other codes reach only super.
        if(requestCode == Constants.errorCodeCancelled){
            val message = data?.getStringExtra(Constants.RESULT_MESSAGE_KEY)
            val code = data?.getIntExtra(Constants.RESULT_CODE_KEY,-1)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.security_activity_face_verify)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // Extras must be read before initViews, because initViews reads extInfo for the entry
        // image.
        readIntentExtras()
        initViews()
        // Paired with the view-out report in onDestroy.
        CFaceEventU.reportCollectionPageView()
    }

    override fun onDestroy() {
        super.onDestroy()
        CFaceEventU.reportCollectionPageViewOut()
    }

    override fun onGlobalLayout() {
        // Removing the listener first makes the sizing run once; a later layout pass would
        // otherwise repeat it.
        textureView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layoutParams = circlePreview.layoutParams
        val width = this.resources.displayMetrics.widthPixels
        // Height is 70% of the screen width. For example, 1080 px wide gives a 1080x756 preview
        // with radius 378, and a 756x756 shadow with corner radius 378, which is a circle.
        val height = width * 7 / 10
        layoutParams.width = width
        layoutParams.height = height
        circlePreview.layoutParams = layoutParams
        circlePreview.setRadius(height / 2)
        val shadowParams = previewShadowRegion.layoutParams
        shadowParams.width = height
        shadowParams.height = height
        previewShadowRegion.layoutParams = shadowParams
        previewShadowRegion.setCornerRadius((height.toFloat() / 2))
    }

    private fun readIntentExtras() {
        transactionId = intent.getStringExtra(EXTRA_TRANSACTION_ID)
        rsaPublicKey = intent.getStringExtra(EXTRA_RSA_PUBLIC_KEY)
        verifyType = intent.getIntExtra(EXTRA_VERIFY_TYPE, Constants.errorCodeCameraOpen)
        // The safe cast yields null when the extra is missing or has another type, and the Glide
        // load and fallback images then use defaults.
        extInfo = intent.getSerializableExtra(EXTRA_VERIFY_EXT) as? HelloBioAuthExtInfo
    }

    private fun initViews() {
        // Assigns views held by BaseFaceAct; every camera method here reads textureView, so this
        // must run before onResume opens the camera.
        textureView = findViewById(R.id.texture_preview)
        circlePreview = findViewById(R.id.circle_preview)
        topVerifyTips = findViewById(R.id.tv_verify_tips)
        previewShadowRegion = findViewById(R.id.rl_preview_shadow)
        val helmetImg = extInfo?.adImgUrl
        val iv_helmet_entry = findViewById<ImageView>(R.id.iv_helmet_entry)
        // Glide loads only a non-empty address; otherwise the layout's own image stays.
        if (!helmetImg.isNullOrEmpty()) {
            Glide.with(this)
                .load(helmetImg)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv_helmet_entry)
        }
        var tv_start_film = findViewById<View>(R.id.tv_start_film)
        tv_start_film.setOnClickListener {
            onStartFilmClick(tv_start_film, iv_helmet_entry, it)
        }
        findViewById<View>(R.id.iv_finish_back).setOnClickListener {
            onBackClick(it)
        }
        // The listener is registered last, after previewShadowRegion and circlePreview have been
        // assigned, because onGlobalLayout reads them.
        textureView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * The back arrow and the back key both lead to the retain dialog instead of closing the page.
     */
    private fun onBackClick(view: View) {
        showRetainVerifyDialog()
    }

    private fun onStartFilmClick(tvStartFilm: View, iv_helmet_entry: ImageView, view: View) {
        // Filming needs the permission plus an opened device and a configured preview session from
        // startPreview; otherwise the tap only shows a toast.
        if (!checkPermissions(Constants.CAMERA_PERMISSIONS)) {
            askForCameraPermission()
            return
        }
        val cameraDevice = cameraDevice
        val captureSession = captureSession
        if (cameraDevice == null || captureSession == null) {
            showToastOnUiThread("camera is not Available...请耐心等待")
            return
        }
        startVerifyCountDown()
        // The button and entry image are hidden only after the countdown has been scheduled.
        tvStartFilm.visibility = View.GONE
        iv_helmet_entry.visibility = View.GONE
        CFaceEventU.reportFaceAction()
    }

    private fun startVerifyCountDown() {
        // The wait, the permission check and the recording run in a main-thread coroutine; the 1.5 s
        // delay gives a reopened camera time to get a device and a session.
        GlobalScope.launch(Dispatchers.Main) {
            // Device and recorder are null after resetCaptureState, which is the case on retry
            // from a dialog and on resume after a paused countdown.
            if (mediaRecorder == null || cameraDevice == null) {
                //相机关闭的情况下重新打开相机
                openPreviewWhenReady()
            }
            delay(1500L)
            // Checked again after the wait; without the permission the coroutine ends with no
            // timer, so countDownTimer stays null.
            if (!checkPermissions(Constants.CAMERA_PERMISSIONS)) {
                return@launch
            }
            // The timer is assigned from this coroutine; cancelCountDown clears it from the main
            // thread.
            countDownTimer = AnimatedCountTimer(findViewById<TextView>(R.id.tv_count_down),
                object : OnCountDownListener {
                    // Recording is stopped before the camera is released, so MediaRecorder
                    // finalizes the file that startRemoteVerify then reads. Clearing the timer
                    // afterwards keeps onPause from treating the finished countdown as running.
                    override fun onCountDownFinished() {
                        stopRecording()
                        resetCaptureState()
                        startRemoteVerify()
                        countDownTimer = null
                    }
                })
            // The recorder starts only once the new session is configured, so the video begins
            // shortly after the countdown starts.
            countDownTimer?.start()
            startRecording()
        }
    }

    private fun showStartFilmButton() {
        findViewById<View>(R.id.tv_start_film).visibility = View.VISIBLE
    }

    private fun hideStartFilmButton() {
        findViewById<View>(R.id.tv_start_film).visibility = View.GONE
    }

    /**
     * stopRecording runs only when previewReady is true, which startRecording sets just before
     * mediaRecorder.start(); MediaRecorder.stop on a recorder that never started throws
     * IllegalStateException.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        if (previewReady) {
            stopRecording()
        }
    }

    private fun resetCaptureState() {
        // Session and device are closed before the background thread stops, since their session
        // callbacks were registered on backgroundHandler.
        releaseCamera()
        stopBackgroundThread()
    }

    private fun releaseCamera() {
        try {
            // Blocks while an open is in progress; nulling mediaRecorder and cameraDevice is what
            // makes startVerifyCountDown reopen the camera later.
            cameraLock.acquire()
            closeCaptureSession()
            cameraDevice?.close()
            cameraDevice = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            showToastOnUiThread("InterruptedException 321")
        } finally {
            // The permit is returned even after an interrupt, so the next openCamera can take it.
            cameraLock.release()
        }
    }

    private fun isNoDialogShowing(): Boolean{
        // The retain and failed dialogs count as showing while their fields are set; the
        // permission dialog counts only while isShowing is true.
        val isRetain = (retainDialog == null)
        val isFailed = (failedDialog == null)
        val it = permissionDialog
        val isPermission = (it == null || !it.isShowing)
        return (isRetain && isFailed && isPermission)
    }

    override fun onPause() {
        // While a dialog is up, the dialog code has already reset the camera, so pause and resume
        // leave it alone.
        if (isNoDialogShowing()) {
            // A countdown cut short by the pause is started again on resume.
            countDownPaused = countDownTimer != null
            if (countDownPaused) cancelCountDown()
            resetCaptureState()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (isNoDialogShowing()) {
            // The background thread must exist before opening, since session callbacks and
            // repeating requests use backgroundHandler.
            startBackgroundThread()
            if (countDownPaused) {
                countDownPaused = false
                startVerifyCountDown()
            } else {
                openPreviewWhenReady()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so the system back action never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showRetainVerifyDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun openCamera(width: Int, height: Int) {
        if (!checkPermissions(Constants.CAMERA_PERMISSIONS)) {
            askForCameraPermission()
            return
        }
        // Opening is skipped while the activity is finishing.
        if (this.isFinishing) {
            return
        }
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // Waits up to 5.5 s for the permit that releaseCamera or a previous open may still
            // hold.
            if (!cameraLock.tryAcquire(5500, TimeUnit.MILLISECONDS)) {
                showToastOnUiThread("Time out waiting to lock camera opening 281")
            }

            val cameraIdList = manager.cameraIdList!!
            if(cameraIdList.isEmpty()){
                showToastOnUiThread("Cannot get available cameraList 276")
                throw RuntimeException("Cannot get available cameraList")
            }
            // The first id is kept when no camera reports LENS_FACING_FRONT.
            var cameraId = manager.cameraIdList[0]

            // Prefer the front facing camera, otherwise keep the first one.
            for (id in cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(id)!!

                val cameraDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (cameraDirection != null &&
                    cameraDirection == CameraCharacteristics.LENS_FACING_FRONT
                ) {
                    cameraId = id
                    break
                }
            }

            val characteristics = manager.getCameraCharacteristics(cameraId)!!
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            if (map == null) {
                showToastOnUiThread("Cannot get available preview/video sizes 399")
                // The permit is released before throwing, because stateCallback will not run to
                // release it.
                cameraLock.release()
                throw RuntimeException("Cannot get available preview/video sizes")
            }
            // A missing sensor orientation falls back to 0.
            displayOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            // videoSize is passed to chooseOptimalSize, so it has to be chosen first.
            videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            previewSize = chooseOptimalSize(
                map.getOutputSizes(SurfaceTexture::class.java),
                width,
                height,
                videoSize
            )

            val orientation = this.resources.configuration.orientation
            val textureView = textureView
            // Camera sizes come in sensor orientation, so portrait swaps them; a 1280x720 preview
            // gives setAspectRatio(720, 1280).
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textureView.setAspectRatio(previewSize.width, previewSize.height)
            } else {
                textureView.setAspectRatio(previewSize.height, previewSize.width)
            }
            configureTransform(width, height)
            // The recorder exists before the device opens; startRecording reads its surface, and
            // startVerifyCountDown treats a null recorder as a closed camera.
            mediaRecorder = MediaRecorder()
            // With a null handler, the device callbacks run on the calling thread's looper.
            manager.openCamera(cameraId, stateCallback, null)
        } catch (e: CameraAccessException) {
            showToastOnUiThread("Cannot access the camera 314")
            // No device callback follows an access failure, so the permit is released here.
            cameraLock.release()
        } catch (e: NullPointerException) {
            showToastOnUiThread("NullPointerException 317")
        } catch (e: InterruptedException) {
            showToastOnUiThread("InterruptedException 321")
            Logger.warn("Interrupted while trying to lock camera opening.")
        }

    }

    /**
     * Maps the camera buffer onto the view; bufferRect swaps width and height because previewSize
     * is in sensor orientation.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        val rotation = windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        // Only the 90/270 degree display rotations need the buffer scaled and rotated.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = (viewHeight.toFloat() / previewSize.height)
                .coerceAtLeast(viewWidth.toFloat() / previewSize.width)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        // For 0 and 180 the identity matrix is set, which clears any earlier transform.
        textureView.setTransform(matrix)
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(
            texture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            // Reached only when openPreviewWhenReady installed this listener because the texture
            // was not yet available.
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(
            texture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    }

    private fun openPreviewWhenReady() {
        // Opens at once when the texture exists; otherwise it defers to surfaceTextureListener.
        if (textureView.isAvailable) {
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Required override of a BaseFaceAct hook; it has no behaviour here.
     */
    override fun onCaptureReady() {
    }

    private fun startPreview() {
        if (cameraDevice == null || !textureView.isAvailable) return

        try {
            // The old session is closed before a new one is created on the same device.
            closeCaptureSession()
            val texture = textureView.surfaceTexture

            // We configure the size of default buffer to be the size of camera preview we want.
            texture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            previewRequestBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(texture)
            previewRequestBuilder.addTarget(previewSurface)

            // A preview-only session; onConfigured runs on backgroundHandler, stores the session
            // and starts the repeating request.
            cameraDevice?.createCaptureSession(listOf(previewSurface), object : CameraCaptureSession.StateCallback() {

                override fun onConfigured(session: CameraCaptureSession) {
                    captureSession = session
                    updatePreviewRequest()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    showToastOnUiThread("Failed")
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger.warn(e.toString())
        }
    }

    /**
     * Shared by the preview and the recording sessions; it sends the most recent
     * previewRequestBuilder as a repeating request with auto control mode.
     */
    private fun updatePreviewRequest() {
        if (cameraDevice == null) return
        try {
            setControlModeAuto(previewRequestBuilder)
            captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger.warnTagged(tag, e.toString())
        }

    }

    private fun setControlModeAuto(builder: CaptureRequest.Builder?) {
        builder?.set(
            CaptureRequest.CONTROL_MODE,
            CaptureRequest.CONTROL_MODE_AUTO
        )
    }

    private fun startRecording() {
        if (cameraDevice == null || !textureView.isAvailable) return

        try {
            // The preview session is replaced, because the recorder surface has to be part of the
            // session's surface list.
            closeCaptureSession()
            configureRecorder()

            val texture = textureView.surfaceTexture
            val previewSurface = Surface(texture)
            val recorderSurface = mediaRecorder!!.surface
            // Both surfaces are session outputs and request targets, so the preview keeps showing
            // while recording.
            val surfaces = ArrayList<Surface>().apply {
                add(previewSurface)
                add(recorderSurface)
            }
            previewRequestBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                    addTarget(previewSurface)
                    addTarget(recorderSurface)
                }
            cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    captureSession = cameraCaptureSession
                    updatePreviewRequest()
                    // onConfigured runs on backgroundHandler; the flag and start() go to the UI
                    // thread, where cancelCountDown and stopRecording read and reset them.
                    runOnUiThread {
                        previewReady = true
                        mediaRecorder?.start()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    showToastOnUiThread("Failed")
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(tag, e.toString())
        } catch (e: IOException) {
            Log.e(tag, e.toString())
        }
    }

    private fun stopRecording() {
        try {
            // Cleared first, so cancelCountDown does not stop the same recorder twice.
            previewReady = false
            val mediaRecorder = mediaRecorder
            mediaRecorder?.stop()
            // Resets the recorder so it can be configured again; the throwable catch covers stop()
            // failing when no valid data was recorded.
            mediaRecorder?.reset()
            topVerifyTips.setText(R.string.hello_face_data_film_end)
        } catch (e: Throwable) {
            Log.i("xxxx,", "stopRecordingVideo error is ${e.message}")
        }
    }

    private fun finishWith(resultCode: Int?) {
        // Camera resources are released before the result is set and the activity finishes.
        resetCaptureState()
        setResultAndFinish(false, resultCode)
    }

    /**
     * The result is RESULT_OK in every case; the outcome is carried in extras. On failure, a null
     * code maps to errorCodeCancelled, -1 maps to errorCodeAuthFailed, and any other code, for
     * example 0, is passed on with "verify failed".
     */
    private fun setResultAndFinish(flag: Boolean, resultCode: Int?) {
        val intent = Intent().apply {
            putExtra(Constants.VERIFY_SUCCEED_KEY, flag)
            if (flag) {
                putExtra(Constants.RESULT_CODE_KEY, resultCode)
                putExtra(Constants.RESULT_MESSAGE_KEY, "verify succeed")
            } else {
                if (resultCode == null) {
                    putExtra(Constants.RESULT_CODE_KEY, Constants.errorCodeCancelled)
                    putExtra(Constants.RESULT_MESSAGE_KEY, "use cancel")
                } else {
                    if (resultCode == -1) {
                        //OpenCamera失败以及不支持
                        putExtra(Constants.RESULT_CODE_KEY, Constants.errorCodeAuthFailed)
                        putExtra(Constants.RESULT_MESSAGE_KEY, "camera open failure")
                    } else {
                        putExtra(Constants.RESULT_CODE_KEY, resultCode)
                        putExtra(Constants.RESULT_MESSAGE_KEY, "verify failed")
                    }
                }
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Suspends for 1 s so the success image is visible before finishing; a missing image falls
     * back to a fixed address.
     */
    private suspend fun showFaceVerifySucceed(resultCode: Int?) {
        previewShadowRegion.isVisible = true
        val mLoadingView = findViewById<View>(R.id.bar_loading)
        val mSucceedImage = findViewById<ImageView>(R.id.iv_verify_succeed)
        mLoadingView.isVisible = false
        mSucceedImage.isInvisible = false
        var succeedImg = extInfo?.checkSucceedImg
        if (succeedImg.isNullOrEmpty()) {
            succeedImg = "https://resource.cdn.example/icon_check_succeed.png"
        }
        Glide.with(this)
            .load(succeedImg)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(mSucceedImage)
        delay(1000L)
        setResultAndFinish(true, resultCode)
    }

    private fun showLoadingState() {
        previewShadowRegion.isVisible = true
        val mLoadingView = findViewById<View>(R.id.bar_loading)
        val mSucceedImage = findViewById<View>(R.id.iv_verify_succeed)
        mLoadingView.isVisible = true
        mSucceedImage.isVisible = false
    }

    /**
     * Only one of the two dialogs is tracked at a time, so the failed dialog is dismissed first.
     * The countdown is cancelled and capture is reset once the dialog is shown.
     */
    private fun showRetainVerifyDialog() {
        failedDialog?.dismiss()
        failedDialog = null
        hideStartFilmButton()
        cancelCountDown()
        retainDialog = RetainVerifyDialog().apply {
            setClickListener(object : OnRetainVerifyDialogClickListener{
                override fun onExit() {
                    retainDialog = null
                    // A null code makes setResultAndFinish report errorCodeCancelled.
                    finishWith(null)
                    CFaceEventU.reportFaceRetain(false)
                }

                override fun onRetry() {
                    retainDialog = null
                    // resetCaptureState stopped the thread, and startVerifyCountDown reopens the
                    // camera because the device is null.
                    startBackgroundThread()
                    startVerifyCountDown()
                    CFaceEventU.reportFaceRetain(true)
                }

            })
        }
        retainDialog?.show(supportFragmentManager, "showRetainVerifyDialog")
        previewShadowRegion.isVisible = false
        resetCaptureState()
    }

    private fun showHelmetVerifyFailedDialog(resultCode: Int?) {
        retainDialog?.dismiss()
        retainDialog = null
        hideStartFilmButton()
        cancelCountDown()
        // Built with the ext info's failure image; cancel finishes with the server's status, and
        // retry restarts capture the same way the retain dialog does.
        failedDialog = HelmetVerifyFailedDialog(extInfo?.helmetVerifyFailedImg).apply {
            setClickListener(object : OnHelmetVerifyFailedDialogClickListener {
                override fun onCancel() {
                    failedDialog = null
                    finishWith(resultCode)
                }

                override fun onRetry() {
                    failedDialog = null
                    startBackgroundThread()
                    startVerifyCountDown()
                }
            })
        }
        failedDialog?.show(supportFragmentManager, "showHelmetVerifyFailedDialog")
        previewShadowRegion.isVisible = false
        resetCaptureState()
    }

    private fun startRemoteVerify() {
        // An early return below leaves the loading state shown, with no request sent.
        showLoadingState()
        val videoPath = videoPath
        val file = videoPath ?: return
        if (!File(file).exists()) return

        val videoByteArray = EncryptU.readFileBytes(File(videoPath!!)) ?: return
        // The key is generated on the main thread, while the Base64 encryption of the video runs
        // on Dispatchers.IO.
        val aesKey = EncryptU.randomAlphanumeric()
        GlobalScope.launch(Dispatchers.Main) {
            topVerifyTips.setText(R.string.hello_face_data_film_process)
            val request = AuthProcessRequest().apply {
                // A null transaction id returns from the whole coroutine before any request is
                // built.
                transactionId = this@HelloFaceVerifyAct.transactionId ?: return@launch
                extInfo = withContext(Dispatchers.IO) {
                    AuthProcessExtInfo().apply {
                        videoStr = EncryptU.aesEncryptToBase64(videoByteArray, aesKey)
                        userEncryptAESKey = EncryptU.rsaEncryptBase64(aesKey, rsaPublicKey)
                    }
                }
            }
            val doNetProcess = withContext(Dispatchers.IO) { AuthRepo.fetchProcess(request) }
            // A response arriving while the retain dialog is open is dropped, and the dialog's own
            // buttons decide what happens next.
            if (retainDialog?.dialog?.isShowing == true) {
                return@launch
            }
            if (doNetProcess.isSuccess) {
                val resData = doNetProcess.data
                // Only an authStatus whose toInt() is 1 counts as success. For example, 0 with the
                // default verify type finishes with code 0 and "verify failed".
                if (resData?.authStatus?.toInt() == 1) {
                    showFaceVerifySucceed(resData?.authStatus)
                } else {
                    // A failed verification finishes the page when the verify type equals the
                    // default used for a missing extra; other types show the failure dialog.
                    if (verifyType == Constants.errorCodeCameraOpen) {
                        finishWith(resData?.authStatus)
                    } else {
                        showHelmetVerifyFailedDialog(resData?.authStatus)
                    }
                }
            } else {
                // On a transport failure, the page returns to its start state and reopens the
                // preview, since the camera was released when the countdown ended.
                showToastOnUiThread("code is ${doNetProcess.code} message is ${doNetProcess.msg}")
                previewShadowRegion.isVisible = false
                showStartFilmButton()
                openPreviewWhenReady()
            }
            // Runs after every branch that did not return early, including success, while the 1 s
            // success delay is still pending.
            topVerifyTips.setText(R.string.hello_face_data_camera_tips)
        }
    }
}
