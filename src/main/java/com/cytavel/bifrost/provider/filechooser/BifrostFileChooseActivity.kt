/*
 * Runs a system image picker or camera in a short-lived activity and passes the chosen Uri back to
 * a WebView ValueCallback. startFileChoose stores the callback in a static map under a key built
 * from the accept type and capture flag, then starts this activity with that key. onCreate takes
 * the callback out of the map, asks SystemMediaUtils for a launch intent and starts it for a
 * result. onActivityResult then answers the callback once and closes the activity.
 */
package com.cytavel.bifrost.provider.filechooser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.cytavel.bundlelibrary.util.SystemMediaUtils
import com.cytavel.publicbundle.logger.Logger
import java.io.File

class BifrostFileChooseActivity : Activity() {


    /**
     * Set to null once answered, so each callback is answered at most once.
     */
    private var callback: ValueCallback<Array<Uri>>? = null

    private var callbackKey: String = ""

    private var mediaType: SystemMediaUtils.StartMediaType = SystemMediaUtils.StartMediaType.IMAGE_CAMERA_AND_PICK

    /**
     * Target Uri handed back by requestMedia before launch; used when the result Intent carries no
     * data Uri.
     */
    private var mediaUri: Uri? = null

    private val handler = Handler()

    private fun callbackData(uris: Array<Uri>?) {
        Logger.debugTagged("choose", "media uri callback data $uris")
        callback?.onReceiveValue(uris)
    }

    /**
     * Answers with null and finishes only while a callback is still pending; once it has been
     * cleared this does nothing.
     */
    private fun goFinish() {
        if (callback != null) {
            callbackData(null)
            callback = null
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                //用户选图
                val uri:Uri? = data?.data
                Logger.debugTagged("choose", "media uri = $mediaUri, result = $uri")
                // A returned data Uri wins; without one the Uri recorded before launch is used,
                // and null is sent only when both are missing.
                val chooseUri = uri ?: mediaUri
                if (chooseUri != null) {
                    callbackData(arrayOf(chooseUri))
                } else {
                    callbackData(null)
                }
                // Cleared here so a later goFinish cannot answer the same callback again.
                callback = null
                //返回结果后延迟关闭页面
                handler.postDelayed({
                    finish()
                },500)
            } else {
                //用户没有选图
                goFinish()
            }
        }
    }

    companion object {
        private const val CALLBACK_KEY: String = "CALLBACK_KEY"
        private const val ACCEPT_TYPE: String = "ACCEPT_TYPE"
        private const val IS_CAPTURE: String = "IS_CAPTURE"
        private const val FILE_CHOOSER_RESULT_CODE: Int = 10000
        /**
         * Shared across instances; an entry lives from startFileChoose until the started activity
         * reads and removes it in onCreate.
         */
        private val callbackMap = HashMap<String, ValueCallback<Array<Uri>>>()

        private fun addCallback(key: String, callback: ValueCallback<Array<Uri>>) {
            callbackMap[key] = callback
        }


        fun startFileChoose(
                activity: Activity,
                accept: String,
                isCapture: Boolean,
                value: ValueCallback<Array<Uri>>
        ) {
            // Only accept types starting with "image" launch the activity; any other type gets
            // null at once.
            if (accept.startsWith("image")) {
                val key = accept + isCapture
                addCallback(key, value)
                val intent = Intent(activity, BifrostFileChooseActivity::class.java)
                intent.putExtra(CALLBACK_KEY, key)
                intent.putExtra(ACCEPT_TYPE, accept)
                intent.putExtra(IS_CAPTURE, isCapture)
                activity.startActivity(intent)
            } else {
                //非image类型无法处理，回调null
                value.onReceiveValue(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        content.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(content)
        callbackKey = intent.getStringExtra(CALLBACK_KEY)
        // With no map entry for the key there is nothing to answer, so the activity closes without
        // launching anything.
        callback = callbackMap[callbackKey]
        if (callback == null) {
            finish()
            return
        }

        val isCapture: Boolean = intent.getBooleanExtra(IS_CAPTURE, false)
        if (isCapture) {
            mediaType = SystemMediaUtils.StartMediaType.IMAGE_CAMERA
        }

        callbackMap.remove(callbackKey)

        // On success the target Uri is saved before launch so onActivityResult can fall back to
        // it; on failure the callback gets null and the activity closes.
        SystemMediaUtils.requestMedia(this, mediaType, object : SystemMediaUtils.StartMediaCallback {
            override fun onSuccess(targetIntent: Intent, targetUri: Uri, file: File) {
                mediaUri = targetUri
                startActivityForResult(targetIntent, FILE_CHOOSER_RESULT_CODE)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                goFinish()
            }
        })

    }
}
