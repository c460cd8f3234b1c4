/*
 * Decides whether a web page's file-chooser request is handled here and routes it by its first
 * accept type. needIntercept claims only requests whose first accept type starts with "image".
 * openFileChooser then sends image types to BifrostFileChooseActivity, video types to the
 * camera-video path and all others to a generic file picker, all through one Uri-array callback.
 * The chooser helper is created on the first openFileChooser call and kept for later ones.
 */
package com.cytavel.bifrost.provider

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import com.alipay.mobile.nebula.webview.APFileChooserParams
import com.alipay.mobile.nebulacore.web.MPH5OpenFileChooserProvider
import com.cytavel.bifrost.provider.filechooser.BifrostFileChooseActivity
import com.cytavel.bifrost.provider.filechooser.BifrostImageChooserInitializer

class BifrostChooseFileProvider : MPH5OpenFileChooserProvider {

    /**
     * Bound to the Activity of the first openFileChooser call; later calls reuse it even when a
     * different Activity is passed in.
     */
    private var onImageChooserListener: BifrostImageChooserInitializer? = null

    override fun needIntercept(activity: Activity, callback: ValueCallback<*>?, array: Boolean, fileChooserParams: APFileChooserParams?): Boolean {
        if (fileChooserParams != null) {
            val acceptTypes = fileChooserParams.acceptTypes
            // Null params or an empty accept list fall through to false.
            if (acceptTypes.isNotEmpty() && acceptTypes[0].startsWith("image")) {
                return true
            }
        }
        return false
    }

    override fun openFileChooser(activity: Activity, callback: ValueCallback<*>, array: Boolean, fileChooserParams: APFileChooserParams) {
        if (onImageChooserListener == null) {
            onImageChooserListener = BifrostImageChooserInitializer(activity)
        }
        // Unchecked cast: the callback is treated as receiving an array of Uris.
        val filePathCallback = callback as ValueCallback<Array<Uri>>
        val acceptTypes = fileChooserParams.acceptTypes
        // With no accept types no chooser is started and the callback is not passed on.
        if (acceptTypes.isNotEmpty()) {
            val accept = acceptTypes[0]
            if (accept.contains("image")) {
                val isCapture = fileChooserParams.isCaptureEnabled()
                BifrostFileChooseActivity.startFileChoose(activity, accept, isCapture, filePathCallback);
            } else if (accept.contains("video")) {
                onImageChooserListener?.openCameraVideoActivity(null, filePathCallback)
            } else {
                // 默认走file选择界面
                onImageChooserListener?.openFileChooserActivity(null, filePathCallback)
            }
        }
    }

    /**
     * Each method takes a single-Uri callback and a Uri-array callback; the calls in this class
     * pass null for the first.
     */
    interface OnImageChooserListener {
        fun openImageChooserActivity(uploadMsg: ValueCallback<android.net.Uri>?, filePathCallback: ValueCallback<Array<Uri>>?)
        fun openCameraActivity(uploadMsg: ValueCallback<android.net.Uri>?, filePathCallback: ValueCallback<Array<Uri>>?)
        fun openFileChooserActivity(uploadMsg: ValueCallback<Uri>?, filePathCallback: ValueCallback<Array<Uri>>?)
        fun openImageAndVideoChooserActivity(uploadMsg: ValueCallback<android.net.Uri>?, filePathCallback: ValueCallback<Array<Uri>>?)
        fun openCameraVideoActivity(uploadMsg: ValueCallback<android.net.Uri>?, filePathCallback: ValueCallback<Array<Uri>>?)
    }
}
