/*
 * Runs a screen that films a short clip for a vehicle certificate check. The user previews the
 * camera, records a clip of fixed length under a countdown, watches it play back, then either
 * confirms it, which opens the loading page, or records it again. A single `currentStatus` value
 * moves through IDLE, PREVIEW, RECORDING and PLAYING, and `stopByStatus` tears down whatever the
 * current state holds. Two TextureViews, one for the camera and one for playback, start their work
 * from surface callbacks once a surface exists. `onPause` and `onResume` stop and restore the
 * state, and a clip path cached per user and plate is played on creation if its file still exists.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Surface
import android.view.TextureView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.util.MD5Utils
import com.cytavel.component.cache.HelloCache
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.camera.SCCameraConfig
import com.cytavel.middle.securitycenter.camera.SCCameraManager
import com.cytavel.middle.securitycenter.entity.CarCertEntity
import com.cytavel.middle.securitycenter.entity.CertFinishEvent
import com.cytavel.middle.securitycenter.entity.VideoConfig
import com.cytavel.middle.securitycenter.helper.CarCerRequestHelper
import com.cytavel.middle.securitycenter.util.createConfirmDialog
import com.cytavel.middle.securitycenter.util.hasRecordPermission
import com.cytavel.middle.securitycenter.util.showConfirmDialog
import com.cytavel.middle.securitycenter.video.SCMediaPlayer
import com.cytavel.middle.securitycenter.video.SCVideoRecorder
import com.cytavel.middle.securitycenter.view.SCRecordMaskView
import com.cytavel.middle.securitycenter.view.SCTextureView
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.invisible
import com.cytavel.support.kotlin.extensions.visible
import com.yanzhenjie.permission.AndPermission

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 行驶证视频录制页
 */
internal class CertVideoRecordActivity : BaseActivity() {

    /**
     * State codes for `currentStatus`. The normal cycle is IDLE, then PREVIEW after permission,
     * RECORDING once the recorder reports it has started, and PLAYING after the clip is saved.
     */
    companion object {

        /**
         * 初始状态
         */
        const val STATE_IDLE = 0

        /**
         * 预览状态
         */
        const val STATE_PREVIEW = 1

        /**
         * 录制中状态
         */
        const val STATE_RECORDING = 2

        /**
         * 播放中状态
         */
        const val STATE_PLAYING = 3

        /**
         * Clip length in seconds, used when the config gives no recording time or a value of zero
         * or less.
         */
        const val DEFAULT_RECORD_SECONDS = 5

        const val EMPTY = ""
    }
    
    /**
     * Passed to the recorder on every `startRecording`. It stays 0 when the config has no value
     * for it.
     */
    private var videoRate = 0
    
    /**
     * Built on the first back press or close tap, reused after that, and dismissed and dropped in
     * `onDestroy`.
     */
    private var exitDialog: Dialog? = null

    /**
     * 相机预览与视频播放的 SurfaceTexture
     */
    private var cameraSurfaceTexture: SurfaceTexture? = null
    /**
     * Set and cleared only by the playback view's surface callbacks. While it is null,
     * `startPlayback` switches the layout and state but plays nothing.
     */
    private var playSurfaceTexture: SurfaceTexture? = null

    /**
     * onPause() 时是否处于非初始状态，用于 onResume() 恢复
     */
    private var resumePending = false

    /**
     * 是否收到认证结束事件
     */
    private var certFinished = false

    /**
     * 当前状态：{STATE_IDLE, STATE_PREVIEW, STATE_RECORDING, STATE_PLAYING}
     */
    private var currentStatus = STATE_IDLE

    /**
     * Filled from the cache in `onCreate` or from `onSaved`, and cleared on a retake. Playback,
     * cache clearing and the loading page all read it.
     */
    private var recordFilePath: String? = null

    /**
     * These three fields are filled once in `onCreate`. The page closes before any use if the
     * plate number is empty.
     */
    private var carCertEntity: CarCertEntity? = null
    private var plateNum: String? = null
    private var videoConfig: VideoConfig? = null

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * countdown runs on the main thread.
     */
    private val handler = Handler()
    private var recordDuration = DEFAULT_RECORD_SECONDS
    /**
     * Reset to `recordDuration` by `startCountdown` before each recording.
     */
    private var countdown = recordDuration
    /**
     * Each tick shows the value, schedules itself one second later and then decrements. With a
     * duration of 5, it shows 5 right away, then 4, 3, 2, 1 and 0. At about 6 seconds it sees -1
     * and calls `stopByStatus`, which stops the recording and removes any pending tick.
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            if (countdown < 0) {
                stopByStatus()
                return
            }
            // If the count view can't be found, the task returns without rescheduling, which ends
            // the countdown.
            val countText = findViewById<TextView>(R.id.cert_recording_count_txt) ?: return
            countText.text = countdown.toString()
            handler.postDelayed(this, 1000)
            countdown--
        }
    }

    /**
     * Created on first use through `getMediaPlayer`. `release` is called on it when playback stops
     * or the play surface goes away.
     */
    private val mediaPlayerLazy by lazy { SCMediaPlayer(this) }

    /**
     * These are fields, not locals. Highlight words parsed in one `showRecordTips` call stay in
     * effect for later calls, and `directionText` can be overwritten by the title markers.
     */
    private var firstHighlight = EMPTY
    private var secondHighlight = EMPTY
    private var recordNotice = EMPTY
    private var previewNotice = EMPTY
    private var directionText = EMPTY

    override fun getContentView() = R.layout.activity_sc_cert_video_record

    /**
     * Back never closes the page directly. It shows the exit dialog instead.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * 认证结束事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCertFinish(event: CertFinishEvent) {
        // Any finish event sets the flag. Only an event with `again` false reports the code and
        // closes the page, so a retry event leaves this page open.
        Logger.debug("onCertFinish again= ${event.again}")
        certFinished = true
        if (!event.again) {
            CarCerRequestHelper.sendResult(event.finishCode)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the `unregister` call in `onDestroy`.
        EventBus.getDefault().register(this)

        ImmersionBar
            .with(this)
            .statusBarColor(R.color.sc_common_color_000000)
            .fitsSystemWindows(true)
            .init()

        carCertEntity = intent.getParcelableExtra("")
        // A null entity gives a null plate, which `isEmpty` treats as empty, so the page closes
        // without running any setup.
        if (TextUtils.isEmpty(carCertEntity?.plateNum)) {
            finish()
            return
        }

        plateNum = carCertEntity?.plateNum
        videoConfig = carCertEntity?.videoConfig
        // Example: a null recording time gives 5, -3 is replaced by 5, and 8 stays 8.
        videoConfig?.apply {
            recordDuration = camera_recordingtime ?: DEFAULT_RECORD_SECONDS
            if (recordDuration <= 0) {
                recordDuration = DEFAULT_RECORD_SECONDS
            }
        }
        videoRate = videoConfig?.camera_videorate_android ?: 0
        // Both notices fall back to the same string resource when the config lacks them.
        recordNotice = videoConfig?.camera_notice ?: getString(R.string.sc_cert_video_recorder_tip)
        previewNotice = videoConfig?.preview_notice ?: getString(R.string.sc_cert_video_recorder_tip)
        directionText = carCertEntity?.videoTextConfig?.directionText ?: EMPTY

        // This also fills the tip and the title through `showRecordTips(true)`.
        showCameraSubtitle()

        // Listeners are set before the cached clip is played, so the play surface callback can
        // start the player if its surface is not ready yet.
        initListeners()

        val cachedPath = loadCachedFilePath()
        // A cached path is used only if its file still exists. `startPlayback` sets the state to
        // PLAYING at once, and the play surface callback starts the player later if needed.
        if (!TextUtils.isEmpty(cachedPath) && File(cachedPath).exists()) {
            recordFilePath = cachedPath
            startPlayback()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        ImmersionBar.with(this).destroy()

        if (exitDialog?.isShowing == true) {
            exitDialog?.dismiss()
        }
        exitDialog = null

        // Detaches the recorder listener that `initListeners` set.
        SCVideoRecorder.removeRecordListener()
        CarCerRequestHelper.clearPendingRequest()

        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()

        Logger.debug("onPause currentStatus= $currentStatus")
        // Records that there was something to restore. `stopByStatus` then tears it down, and the
        // camera is released on every pause.
        if (currentStatus != STATE_IDLE) {
            resumePending = true
        }

        stopByStatus()

        SCCameraManager.release()

        certFinished = false
    }

    override fun onResume() {
        super.onResume()

        // PREVIEW and RECORDING both go back to a plain preview, so an interrupted recording is
        // not resumed and must be started again. If the camera surface was destroyed meanwhile,
        // its callback already set IDLE, so nothing runs here and the surface-available callback
        // starts the preview instead.
        Logger.debug("onResume currentStatus= $currentStatus$certFinished")
        if (resumePending) {
            when (currentStatus) {
                STATE_PREVIEW, STATE_RECORDING -> {
                    startPreview()
                }
                STATE_PLAYING -> {
                    startPlayback()
                }
            }
        }
        resumePending = false
    }

    /**
     * Builds the tip and title for the recording layout (true) or the playback layout (false).
     * Angle brackets in `shootSubTitle` mark words to colour. For example, "Film the <front> and
     * <rear>" gives the notice "Film the front and rear", with "front" and "rear" as the two
     * highlights.
     */
    private fun showRecordTips(isRecordingLayout: Boolean) {
        var notice = if (isRecordingLayout) {
            SpannableString(recordNotice)
        } else {
            SpannableString(previewNotice)
        }
        // When there is no subtitle, the plain notice is used with any highlights left from
        // earlier calls.
        videoConfig?.shootSubTitle?.apply {
            val index1 = indexOf("<")
            val index2 = indexOf(">")
            // A first marker pair is parsed only when '<' comes before '>'. The second pair is
            // found by searching after each first bracket.
            if (index1 >= 0 && index1 < index2) {
                val replacedString = replace("<", EMPTY).replace(">", EMPTY)
                notice = SpannableString(replacedString)
                firstHighlight = substring(index1 + 1, index2)

                val index3 = indexOf("<", index1 + 1)
                val index4 = indexOf(">", index2 + 1)
                if (index3 >= 0 && index3 < index4) {
                    secondHighlight = substring(index3 + 1, index4)
                }
            }
        }
        // Highlights are found by searching the stripped text, so the first occurrence of the word
        // is coloured, even if it appears before the marked position.
        val startIndex = notice.indexOf(firstHighlight)
        if (startIndex >= 0) {
            notice.setSpan(createHighlightSpan(), startIndex, startIndex + firstHighlight.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        val secondStartIndex = notice.indexOf(secondHighlight)
        if (secondStartIndex >= 0) {
            notice.setSpan(createHighlightSpan(), secondStartIndex, secondStartIndex + secondHighlight.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(R.id.cert_tip_txt).text = notice

        val title: CharSequence
        val titleTextView: TextView
        if (isRecordingLayout) {
            // Default title: two string resources around the direction text from the entity's text
            // config.
            var spannableTitle = SpannableString(
                getString(R.string.sc_cert_video_recorder_title_start) +
                        directionText +
                        getString(R.string.sc_cert_video_recorder_title_end)
            )
            // A bracketed `shootTitle` replaces the whole title, and its bracketed word becomes
            // the new `directionText`, which later calls reuse.
            videoConfig?.shootTitle?.let {
                val startIndex = it.indexOf("<")
                val endIndex = it.indexOf(">")
                if (startIndex >= 0 && endIndex >= 0) {
                    val replaceString = it.replace("<", EMPTY).replace(">", EMPTY)
                    spannableTitle = SpannableString(replaceString)
                    directionText = it.substring(startIndex + 1, endIndex)
                }
            }
            if (!TextUtils.isEmpty(directionText)) {
                val startIndex = spannableTitle.indexOf(directionText)
                if (startIndex >= 0) {
                    spannableTitle.setSpan(createHighlightSpan(), startIndex, startIndex + directionText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
            title = spannableTitle
            titleTextView = findViewById<TextView>(R.id.cert_title_txt)
        } else {
            // The playback layout always shows the fixed done title without highlighting.
            title = getString(R.string.sc_cert_video_recorder_done_title)
            titleTextView = findViewById<TextView>(R.id.cert_title_txt)
        }
        titleTextView.text = title
    }

    private fun getMediaPlayer(): SCMediaPlayer {
        return mediaPlayerLazy
    }

    private fun showCameraSubtitle() {
        val subtitle = findViewById<TextView>(R.id.cert_subtitle_txt)
        // Falls back to the default subtitle resource when the config has no camera content.
        subtitle.text = videoConfig?.camera_content ?: getString(R.string.sc_cert_video_recorder_subtitle)
        showRecordTips(true)
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.cert_close_iv).setOnClickListener {
            showExitDialog()
        }
        findViewById<SCTextureView>(R.id.cert_camera_textureView).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                Logger.debug("onSurfaceTextureAvailable === $surface")
                cameraSurfaceTexture = surface
                // Preview starts on its own only from IDLE and only when permission is already
                // held. Otherwise the action button starts the permission request.
                if (currentStatus == STATE_IDLE && hasRecordPermission(this@CertVideoRecordActivity)) { // Check permission
                    startPreview()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                Logger.debug("onSurfaceTextureDestroyed === $surface")
                // The reference is cleared first so that a later `startPreview` cannot pass a dead
                // texture to the camera. The state is then forced to IDLE. Returning true lets the
                // view release the texture itself.
                cameraSurfaceTexture = null
                stopByStatus()
                currentStatus = STATE_IDLE
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

            }
        }
        findViewById<SCTextureView>(R.id.cert_play_textureView).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                Logger.debug("play onSurfaceTextureAvailable === $surface")
                playSurfaceTexture = surface
                // This covers the case where `startPlayback` ran before this surface existed: the
                // player starts once the surface arrives.
                if (currentStatus == STATE_PLAYING && !getMediaPlayer().isPlaying()) {
                    startPlayback()
                }
                // Fits the playback view to the configured video size, as the camera view is
                // fitted to the preview size.
                findViewById<SCTextureView>(R.id.cert_play_textureView).calculateSurfaceHolderTransform(SCCameraConfig.videoSize)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                Logger.debug("play onSurfaceTextureDestroyed === $surface")
                playSurfaceTexture = null
                // Hides the view and releases the player but does not change `currentStatus`.
                findViewById<SCTextureView>(R.id.cert_play_textureView).gone()
                getMediaPlayer().release()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

            }
        }

        findViewById<ImageView>(R.id.cert_action_iv).setOnClickListener {
            // In RECORDING and PLAYING, taps do nothing. The button is also hidden once recording
            // starts.
            if (currentStatus == STATE_IDLE) {
                requestPermissions()
            } else if (currentStatus == STATE_PREVIEW) {
                // The preview is stopped before recording. `startRecording` then hands the
                // manager's camera and the camera surface to the recorder. If either is null,
                // nothing records and the state stays PREVIEW.
                stopByStatus()
                startRecording()
            }
        }

        findViewById<ImageView>(R.id.cert_flash_iv).setOnClickListener {
            // The button's selected flag holds the current light state, so each tap asks for the
            // opposite. The toggle listener below updates the icon and the flag.
            SCCameraManager.toggleLight(!findViewById<ImageView>(R.id.cert_flash_iv).isSelected)
        }
        SCCameraManager.toggleLightListener = object : SCCameraManager.OnToggleLightListener {
            override fun onToggle(enable: Boolean) {
                findViewById<ImageView>(R.id.cert_flash_iv).setImageResource(
                    if (enable) R.drawable.sc_light_enable else R.drawable.sc_light_disable
                )
                findViewById<ImageView>(R.id.cert_flash_iv).isSelected = enable
            }
        }

        SCVideoRecorder.setRecordListener(object : SCVideoRecorder.RecordListener {
            override fun onStarted() {
                if (!isFinishing && !isDestroyed) {
                    // The state becomes RECORDING only on this callback, not when the button is
                    // tapped. From here the countdown decides when `stopByStatus` ends the clip.
                    currentStatus = STATE_RECORDING

                    startCountdown()

                    findViewById<TextView>(R.id.cert_recording_count_txt).visible()
                    findViewById<ImageView>(R.id.cert_action_iv).gone()
                }
            }

            override fun onSaved(outputFile: File) {
                if (!isFinishing && !isDestroyed) {
                    Logger.debug("Record onStop =${outputFile.absolutePath}")
                    findViewById<TextView>(R.id.cert_recording_count_txt).gone()
                    findViewById<ImageView>(R.id.cert_action_iv).visible()
                    // Resets the count text for the next recording.
                    findViewById<TextView>(R.id.cert_recording_count_txt).text = recordDuration.toString()

                    // A save caused by `onPause` stopping the recording is ignored. The path is
                    // not stored and `onResume` goes back to preview.
                    if (resumePending && currentStatus == STATE_RECORDING) {
                        return
                    }
                    recordFilePath = outputFile.absolutePath
                    // Turns the light off before showing the playback layout.
                    SCCameraManager.toggleLight(false)
                    startPlayback()
                }
            }
        })

        findViewById<TextView>(R.id.cert_record_done_confirm_txt).setOnClickListener {
            openLoadingPage()
        }

        findViewById<TextView>(R.id.cert_record_done_again_txt).setOnClickListener {
            restartRecording()
        }
    }

    private fun startCountdown() {
        // Restarts from the full duration each time. `stopCountdown` removes any pending tick.
        countdown = recordDuration
        handler.post(countdownTask)
    }

    private fun stopCountdown() {
        handler.removeCallbacks(countdownTask)
    }

    private fun restartRecording() {
        // Without permission, a dialog offers the settings screen. The reset and preview run only
        // if permission is held on return; otherwise the current clip and state are kept.
        if (!hasRecordPermission(this)) {
            val dialogTitle = getString(R.string.sc_cert_video_permission_title)
            val dialogSubTitle = getString(R.string.sc_cert_video_permission_subtitle)
            val negativeText = getString(R.string.sc_record_audio_permission_negative)
            val positiveText = getString(R.string.sc_record_audio_permission_positive)
            showConfirmDialog(this, dialogTitle, dialogSubTitle, negativeText, positiveText, true, null) {
                AndPermission.with(this).runtime().setting().onComeback {
                    if (hasRecordPermission(this)) {
                        stopByStatus()
                        clearCachedFile()
                        recordFilePath = null
                        currentStatus = STATE_IDLE
                        // 开始预览
                        startPreview()
                    }
                }.start()
            }
            return
        }

        stopByStatus()
        // The cache entry and file are removed while `recordFilePath` still holds the path,
        // because `clearCachedFile` needs that path.
        clearCachedFile()
        recordFilePath = null
        currentStatus = STATE_IDLE
        // 开始预览
        startPreview()
    }

    private fun startPreview() {
        // The camera starts only when its surface exists. The layout and the PREVIEW state are set
        // either way, and the surface callback does not start the camera later because the state
        // is no longer IDLE.
        cameraSurfaceTexture?.let {
            SCCameraManager.startPreview(
                it,
                findViewById<SCTextureView>(R.id.cert_camera_textureView).width,
                findViewById<SCTextureView>(R.id.cert_camera_textureView).height
            )
        }
        findViewById<LinearLayout>(R.id.cert_subtitle_layer).visible()
        findViewById<ImageView>(R.id.cert_flash_iv).visible()
        findViewById<RelativeLayout>(R.id.cert_record_layer).visible()
        findViewById<LinearLayout>(R.id.cert_record_done_layer).gone()
        showRecordTips(true)
        findViewById<SCRecordMaskView>(R.id.cert_mask).showPreview()
        currentStatus = STATE_PREVIEW

        findViewById<SCTextureView>(R.id.cert_camera_textureView).calculateSurfaceHolderTransform(SCCameraConfig.previewSize)
    }

    private fun startRecording() {
        val camera = SCCameraManager.camera
        if (camera != null && cameraSurfaceTexture != null) {
            // A new Surface wraps the camera texture on each recording.
            val surface = Surface(cameraSurfaceTexture!!)
            SCVideoRecorder.startRecording(camera, surface, videoRate)
        }
    }

    private fun startPlayback() {
        // Without a path, nothing changes: the layout and the state stay as they are.
        val path = recordFilePath ?: return
        findViewById<SCTextureView>(R.id.cert_play_textureView).visible()
        playSurfaceTexture?.let {
            val surface = Surface(it)
            val uri = Uri.fromFile(File(path))
            getMediaPlayer().play(surface, uri)
        }
        currentStatus = STATE_PLAYING
        findViewById<SCRecordMaskView>(R.id.cert_mask).showPlaying()
        findViewById<ImageView>(R.id.cert_flash_iv).gone()
        findViewById<RelativeLayout>(R.id.cert_record_layer).gone()
        showRecordTips(false)
        findViewById<LinearLayout>(R.id.cert_subtitle_layer).invisible()
        findViewById<LinearLayout>(R.id.cert_record_done_layer).visible()
    }

    private fun stopByStatus() {
        // Only releases resources for the current state and never changes `currentStatus`. Callers
        // set the next state themselves, and IDLE does nothing.
        when (currentStatus) {
            STATE_PREVIEW -> {
                SCCameraManager.stopPreview()
            }
            STATE_RECORDING -> {
                SCCameraManager.stopPreview()
                SCVideoRecorder.stopRecording()
                stopCountdown()
            }
            STATE_PLAYING -> {
                getMediaPlayer().release()
                findViewById<SCTextureView>(R.id.cert_play_textureView).gone()
            }
        }
    }

    /**
     * Same views as the preview layout but with the default mask, no camera start and no state
     * change. It is used when permission is denied.
     */
    private fun showDefaultLayout() {
        findViewById<LinearLayout>(R.id.cert_subtitle_layer).visible()
        findViewById<ImageView>(R.id.cert_flash_iv).visible()
        findViewById<RelativeLayout>(R.id.cert_record_layer).visible()
        findViewById<LinearLayout>(R.id.cert_record_done_layer).gone()
        showRecordTips(true)
        findViewById<SCRecordMaskView>(R.id.cert_mask).showDefault()
    }

    private fun loadCachedFilePath(): String? {
        // The cache key is "<guid>_<md5 of the plate>", so a clip path is tied to one user and one
        // plate. It returns null if either part is empty.
        val userToken = DBAccessor.getInstance().userAccessor?.guid
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(plateNum)) {
            return null
        }

        val fileKey = "${userToken}_${MD5Utils.md5(plateNum)}"
        return HelloCache.getString(fileKey, HelloCacheDataSpace.HelloCacheDataSpaceRiskControl, CertVideoRecordActivity.EMPTY)
    }

    private fun clearCachedFile() {
        val userToken = DBAccessor.getInstance().userAccessor?.guid
        // Does nothing unless the user, the plate and the current path are all known. It resets
        // the cache entry, then deletes the file if it exists.
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(plateNum) || TextUtils.isEmpty(recordFilePath)) {
            return
        }

        val fileKey = "${userToken}_${MD5Utils.md5(plateNum)}"
        HelloCache.setString(fileKey, HelloCacheDataSpace.HelloCacheDataSpaceRiskControl, CertVideoRecordActivity.EMPTY)
        val file = File(recordFilePath)
        if (file.exists()) {
            file.delete()
        }
    }

    private fun requestPermissions() {
        // Asks for microphone and camera together. The rationale step continues straight into the
        // request, a grant starts the preview, and a denial shows the default layout plus a dialog
        // that leads to the settings screen.
        AndPermission.with(this)
            .runtime()
            .permission(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)
            .rationale { _, _, executor ->
                executor.execute()
            }
            .onDenied { permissions ->
                if (!isDestroyed && !isFinishing) {
                    showDefaultLayout()
                    val dialogTitle = getString(R.string.sc_cert_video_permission_title)
                    val dialogSubTitle = getString(R.string.sc_cert_video_permission_subtitle)
                    val negativeText = getString(R.string.sc_record_audio_permission_negative)
                    val positiveText = getString(R.string.sc_record_audio_permission_positive)
                    showConfirmDialog(this, dialogTitle, dialogSubTitle, negativeText, positiveText, true, null) {
                        AndPermission.with(this).runtime().setting().onComeback {
                            if (hasRecordPermission(this)) {
                                startPreview()
                            }
                        }.start()
                    }
                }
            }
            .onGranted { permissions ->
                if (!isDestroyed && !isFinishing) {
                    startPreview()
                }
            }
            .start()
    }

    /**
     * Passes the plate, the clip path and the two timing values, which default to 0. This page
     * stays open and closes on a finish event whose `again` is false.
     */
    private fun openLoadingPage() {
        val intent = Intent()
        intent.setClass(this, CertLoadingActivity::class.java)
        intent.putExtra("plateNum", plateNum)
        intent.putExtra("filePath", recordFilePath)
        val waitTime = (videoConfig?.result_uploadingtime ?: 0)
        intent.putExtra("waitTime", waitTime)

        val intervalTime = (videoConfig?.result_roundrobintime ?: 0)
        intent.putExtra("intervalTime", intervalTime)
        startActivity(intent)
    }

    private fun showExitDialog() {
        if (exitDialog == null) {
            val title = getString(R.string.sc_cert_exit_dialog_title)
            val msg = getString(R.string.sc_cert_exit_dialog_msg)
            val cancel = getString(R.string.sc_common_dialog_cancel)
            val confirm = getString(R.string.sc_common_dialog_confirm)
            // Confirming reports a result through the request helper with the EMPTY code and
            // closes the page.
            exitDialog = createConfirmDialog(this, title, msg, cancel, confirm, true, null) {
                CarCerRequestHelper.sendResult(EMPTY)
                finish()
            }
        }

        // The show check stops repeated back presses from showing the same dialog again.
        if (!exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    private fun createHighlightSpan(): ForegroundColorSpan {
        // Every highlight needs a new span object, because a span instance can be attached at only
        // one range.
        return ForegroundColorSpan(ContextCompat.getColor(this, R.color.sc_common_color_1989FA))
    }
}
