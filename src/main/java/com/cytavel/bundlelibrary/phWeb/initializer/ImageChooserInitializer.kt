/*
 * Bridges WebView file-chooser requests to the system camera, video recorder and file picker, then
 * returns the picked URIs to the page. Each chooser entry point stores the WebView's single- or
 * multi-URI callback and asks SystemMediaUtils to prepare an intent. On success that intent is
 * started for a result; on failure null is delivered at once. The host activity must forward its
 * onActivityResult here, and that method routes the result to whichever callback is pending. The
 * multi-URI callback is served first whenever both are set, and a callback is cleared after it
 * receives a value so each page request is answered once.
 */
package com.cytavel.bundlelibrary.phWeb.initializer

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import com.cytavel.bundlelibrary.util.SystemMediaUtils
import com.cytavel.bundlelibrary.web.client.MyWebClient
import java.io.File

/**
 * 图片选择器初始化
 */
class ImageChooserInitializer(activity: Activity) : MyWebClient.OnImageChooserListener {

    var activity: Activity
    /**
     * Single-URI callback, used only when the multi-URI callback is null.
     */
    var uploadCallback: ValueCallback<Uri>? = null
    var uploadCallbacks: ValueCallback<Array<Uri>>? = null
    /**
     * Target URIs recorded by the last image and video requests; a camera app that writes to the
     * target may return a null intent, so the result is read from these instead.
     */
    var cameraImageUri: Uri? = null
    var videoUri: Uri? = null

    /**
     * Request codes tell results apart in onActivityResult, so they must not clash with other
     * codes the host activity uses.
     */
    companion object {
        const val REQUEST_CODE_IMAGE_CAPTURE = 10000
        const val REQUEST_CODE_FILE_CHOOSER = 10001
        const val REQUEST_CODE_VIDEO_CAPTURE = 10002
    }

    init {
        this.activity = activity
    }

    // 将选择结果回传给多选回调
    private fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Stays null when the user cancels, so null is delivered and the callback is then
        // dropped.
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // With no intent, video requests fall back to videoUri and all others to
                // cameraImageUri. A missing URI gives a one-element array holding Uri.EMPTY, which
                // is non-empty and so is still delivered rather than null.
                when (requestCode) {
                    REQUEST_CODE_VIDEO_CAPTURE -> {
                        videoUri?.let {
                            results = arrayOf(it)
                        } ?: kotlin.run {
                            results = arrayOf(Uri.EMPTY)
                        }
                    }

                    else -> {
                        cameraImageUri?.let {
                            results = arrayOf(it)
                        } ?: kotlin.run {
                            results = arrayOf(Uri.EMPTY)
                        }
                    }
                }
            } else {
                val dataString: String? = intent.dataString
                val clipData: ClipData? = intent.clipData
                // Multi-select pickers return URIs in clipData; for example, three picked images
                // give a three-element array.
                if (clipData != null) {
                    results = Array(clipData.itemCount) { Uri.EMPTY }
                    for (i in 0 until clipData.itemCount) {
                        val item: ClipData.Item = clipData.getItemAt(i)
                        results!![i] = item.uri
                    }
                }
                // A non-null data string replaces any clipData array, so a result carrying both
                // delivers just that one URI.
                dataString?.let {
                    val item = arrayOf(Uri.parse(it))
                    results = item
                }
            }
        }

        // An OK intent with neither clipData nor a data string also leaves results null, and null
        // is delivered.
        if (results != null && results!!.isNotEmpty()) {
            uploadCallbacks?.onReceiveValue(results!!)
        } else {
            uploadCallbacks?.onReceiveValue(null)
        }
        uploadCallbacks = null
    }

    override fun onImageChooser(
        uploadCallback: ValueCallback<Uri>?,
        uploadCallbacks: ValueCallback<Array<Uri>>?
    ) {
        this.uploadCallback = uploadCallback
        this.uploadCallbacks = uploadCallbacks
        // Image requests offer both camera and gallery through IMAGE_CAMERA_AND_PICK.
        launchImageCapture()
    }

    private fun launchImageCapture() {
        SystemMediaUtils.requestMedia(
            activity,
            SystemMediaUtils.StartMediaType.IMAGE_CAMERA_AND_PICK,
            object : SystemMediaUtils.StartMediaCallback {
                // Failure answers the pending callback with null right away, preferring the
                // multi-URI one, and clears it so no later result reaches it.
                override fun onFailed(errCode: Int, msg: String) {
                    if (uploadCallbacks != null) {
                        uploadCallbacks!!.onReceiveValue(null)
                        uploadCallbacks = null
                    } else if (uploadCallback != null) {
                        uploadCallback!!.onReceiveValue(null)
                        uploadCallback = null
                    }
                }

                override fun onSuccess(intent: Intent, uri: Uri, file: File) {
                    // Recorded before launch so handleActivityResult can fall back to it when the
                    // camera returns a null intent.
                    cameraImageUri = uri
                    activity.startActivityForResult(
                        intent,
                        REQUEST_CODE_IMAGE_CAPTURE
                    )
                }
            }
        )
    }

    override fun onCameraChooser(
        uploadCallback: ValueCallback<Uri>?,
        uploadCallbacks: ValueCallback<Array<Uri>>?
    ) {
        this.uploadCallback = uploadCallback
        this.uploadCallbacks = uploadCallbacks
        // Camera requests go to video capture, just as onVideoChooser does.
        launchVideoCapture()
    }

    override fun onVideoChooser(
        uploadCallback: ValueCallback<Uri>?,
        uploadCallbacks: ValueCallback<Array<Uri>>?
    ) {
        this.uploadCallback = uploadCallback
        this.uploadCallbacks = uploadCallbacks
        launchVideoCapture()
    }

    private fun launchVideoCapture() {
        SystemMediaUtils.requestMedia(
            activity,
            SystemMediaUtils.StartMediaType.VIDEO_CAMERA,
            object : SystemMediaUtils.StartMediaCallback {
                override fun onFailed(errCode: Int, msg: String) {
                    if (uploadCallbacks != null) {
                        uploadCallbacks!!.onReceiveValue(null)
                        uploadCallbacks = null
                    } else if (uploadCallback != null) {
                        uploadCallback!!.onReceiveValue(null)
                        uploadCallback = null
                    }
                }

                override fun onSuccess(
                    intent: Intent,
                    uri: Uri,
                    file: File
                ) {
                    videoUri = uri
                    activity.startActivityForResult(
                        intent,
                        REQUEST_CODE_VIDEO_CAPTURE
                    )
                }
            }
        )
    }

    override fun onMediaChooser(
        uploadCallback: ValueCallback<Uri>?,
        uploadCallbacks: ValueCallback<Array<Uri>>?
    ) {
    }

    override fun onDefaultChooser(
        uploadCallback: ValueCallback<Uri>?,
        uploadCallbacks: ValueCallback<Array<Uri>>?
    ) {
        this.uploadCallback = uploadCallback
        this.uploadCallbacks = uploadCallbacks
        launchFilePicker()
    }

    private fun launchFilePicker() {
        SystemMediaUtils.requestMedia(
            activity,
            SystemMediaUtils.StartMediaType.FILE_PICK,
            object : SystemMediaUtils.StartMediaCallback {
                override fun onFailed(errCode: Int, msg: String) {
                    if (uploadCallbacks != null) {
                        uploadCallbacks!!.onReceiveValue(null)
                        uploadCallbacks = null
                    } else if (uploadCallback != null) {
                        uploadCallback!!.onReceiveValue(null)
                        uploadCallback = null
                    }
                }

                override fun onSuccess(
                    intent: Intent,
                    uri: Uri,
                    file: File
                ) {
                    // Started under the image-capture code, so onActivityResult handles picked
                    // files through the same path as photos.
                    activity.startActivityForResult(
                        intent,
                        REQUEST_CODE_IMAGE_CAPTURE
                    )
                }
            }
        )
    }

    /**
     * Must be called from the host activity's onActivityResult; any other request code is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            REQUEST_CODE_IMAGE_CAPTURE, REQUEST_CODE_FILE_CHOOSER, REQUEST_CODE_VIDEO_CAPTURE -> {
                // Returns when no chooser request is pending, for example on a repeated or late
                // result.
                if (uploadCallback == null && uploadCallbacks == null) {
                    return
                }
                // The single-URI callback gets only intent.data, which is null on cancel or when
                // no intent came back.
                val result = if (intent == null || resultCode != Activity.RESULT_OK)
                    null
                else intent.data

                if (uploadCallbacks != null) {
                    handleActivityResult(requestCode, resultCode, intent)
                } else if (uploadCallback != null) {
                    uploadCallback!!.onReceiveValue(result)
                    uploadCallback = null
                }
            }
        }
    }
}
