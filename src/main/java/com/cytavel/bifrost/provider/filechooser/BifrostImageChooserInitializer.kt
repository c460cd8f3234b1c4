/*
 * Starts picker, camera or file-chooser intents from a host activity and routes the result to one
 * of two pending WebView callbacks, one taking a single Uri and one taking an array. Each open
 * method stores both callbacks, asks SystemMediaUtils for a launch intent and starts it on the
 * host activity with a request code. The host must forward its onActivityResult calls here. When
 * both callbacks are set, only the array callback is answered, and whichever callback is answered
 * is then cleared.
 */
package com.cytavel.bifrost.provider.filechooser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import com.cytavel.bifrost.provider.BifrostChooseFileProvider
import com.cytavel.bundlelibrary.util.SystemMediaUtils
import java.io.File

class BifrostImageChooserInitializer(var activity: Activity) : BifrostChooseFileProvider.OnImageChooserListener {

    /**
     * Single-Uri callback; it is answered only while uploadMessageAboveL is null.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Target Uris recorded before launch; read when a successful result comes back with no Intent.
     */
    var imageUri: Uri? = null
    var videoUri: Uri? = null


    override fun openFileChooserActivity(valueCallback: ValueCallback<Uri>?, filePathCallback: ValueCallback<Array<Uri>>?) {
        uploadMessage = valueCallback
        uploadMessageAboveL = filePathCallback
        funOpenImageChooserActivity()
    }


    override fun openImageChooserActivity(valueCallback: ValueCallback<Uri>?, filePathCallback: ValueCallback<Array<Uri>>?) {
        uploadMessage = valueCallback
        uploadMessageAboveL = filePathCallback
        funOpenImageChooserActivity()
    }

    override fun openImageAndVideoChooserActivity(valueCallback: ValueCallback<Uri>?, filePathCallback: ValueCallback<Array<Uri>>?) {

    }

    /**
     * 启动图片选择
     */
    private fun funOpenImageChooserActivity() {
        // Launches camera-or-pick with FILE_CHOOSER_RESULT_CODE, so a result with no Intent falls
        // back to imageUri.
        SystemMediaUtils.requestMedia(activity, SystemMediaUtils.StartMediaType.IMAGE_CAMERA_AND_PICK, object : SystemMediaUtils.StartMediaCallback {
            override fun onSuccess(targetIntent: Intent, targetUri: Uri, file: File) {
                imageUri = targetUri
                activity.startActivityForResult(targetIntent, FILE_CHOOSER_RESULT_CODE)
            }

            // On failure only one callback receives null, the array one first, and that callback
            // is then cleared.
            override fun onFailed(errCode: Int, errMsg: String) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
            }
        })
    }

    /**
     * 启动拍照
     */
    override fun openCameraActivity(valueCallback: ValueCallback<Uri>?, filePathCallback: ValueCallback<Array<Uri>>?) {
        uploadMessage = valueCallback
        uploadMessageAboveL = filePathCallback
        funOpenCameraCameraActivity()
    }


    /**
     * 启动文件选择器
     */
    override fun openCameraVideoActivity(valueCallback: ValueCallback<Uri>?, filePathCallback: ValueCallback<Array<Uri>>?) {
        uploadMessage = valueCallback
        uploadMessageAboveL = filePathCallback
        funOpenFileChooserActivity()
    }

    /**
     * 启动拍照
     */
    private fun funOpenCameraCameraActivity() {
        // The capture target goes into videoUri and is launched with the take-video code, so a
        // result with no Intent falls back to videoUri rather than imageUri.
        SystemMediaUtils.requestMedia(activity, SystemMediaUtils.StartMediaType.IMAGE_CAMERA, object : SystemMediaUtils.StartMediaCallback {
            override fun onSuccess(targetIntent: Intent, targetUri: Uri, file: File) {
                videoUri = targetUri
                activity.startActivityForResult(targetIntent, FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
            }
        })
    }

    /**
     * 启动文件选择器
     */
    private fun funOpenFileChooserActivity() {
        // No target Uri is recorded here; because this shares FILE_CHOOSER_RESULT_CODE, a
        // successful result with no Intent reads imageUri, or Uri.EMPTY if that is null.
        SystemMediaUtils.requestMedia(activity, SystemMediaUtils.StartMediaType.FILE_PICK, object : SystemMediaUtils.StartMediaCallback {
            override fun onSuccess(targetIntent: Intent, targetUri: Uri, file: File) {
                activity.startActivityForResult(targetIntent, FILE_CHOOSER_RESULT_CODE)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
            }
        })
    }

    /**
     * Results with any other request code are ignored, so the host can pass every result through.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE || requestCode == FILE_CHOOSER_TAKE_PHOTO_RESULT_CODE || requestCode == FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE) {
            // With neither callback pending, the result has already been answered or was never
            // started here.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return
            }

            // Null on cancel or when there is no Intent; only the single-Uri branch uses this
            // value.
            var result: Uri? = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Stays null on cancel, which leads to a null answer below.
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            // Uri.EMPTY still makes a one-element array, which counts as non-empty, so it is
            // delivered rather than null.
            if (intent == null) {
                // 无返回数据时使用启动前记录的目标uri
                results = arrayOf(if (requestCode == FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE) {
                    videoUri ?: Uri.EMPTY
                } else {
                    imageUri ?: Uri.EMPTY
                })
            } else {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // A multiple selection arrives as clip data, and each item's Uri fills one slot;
                // for example, two items give an array of two.
                if (clipData != null) {
                    val itemCount = clipData.itemCount
                    results = Array(itemCount) { Uri.EMPTY }
                    for (i in 0..itemCount - 1) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }

                // A data string replaces any clip-data result with a one-element array, so it wins
                // when both are present.
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }

            }
        }

        // On cancel or an empty result the callback is answered with null, and it is cleared
        // below, so it cannot be answered later.
        if (results != null && results.isNotEmpty()) {
            uploadMessageAboveL?.onReceiveValue(results)
        } else {
            uploadMessageAboveL?.onReceiveValue(null)
        }
        uploadMessageAboveL = null


    }

    companion object {
        /**
         * Public so the host can recognise the codes; onActivityResult accepts all three.
         */
        const val FILE_CHOOSER_RESULT_CODE = 10000
        const val FILE_CHOOSER_TAKE_PHOTO_RESULT_CODE = 10001
        const val FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE = 10002
    }
}
