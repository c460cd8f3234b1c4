/*
 * Helpers for the swipe captcha: they load a bitmap from a URL or from raw bytes off the main
 * thread, turn a base64 image string into bytes, and check network and activity state.
 * convertBase64 produces the bytes that getImageBitMapJop decodes through getSyncBitmap on
 * Dispatchers.IO. Each loader reports caught failures as null instead of throwing.
 */
package com.cytavel.swipecaptchaimpl.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.Base64
import com.bumptech.glideMock.Glide
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import java.io.IOException
import java.net.URL
import kotlin.coroutines.resume
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SwipeCaptchaUtils {

    companion object {

        @JvmStatic
        suspend fun getBitmap(url: String, coroutine: CoroutineSupport): Bitmap? =
            suspendCancellableCoroutine<Bitmap?> { cont ->
                coroutine.launch(Dispatchers.IO) {
                    var bitmap: Bitmap? = null
                    try {
                        val connection = URL(url).openConnection()
                        connection.connect()
                        // decodeStream returns null when the stream cannot be decoded, so a null
                        // result can mean either a failed download or bad image data.
                        bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Resumes with null when the download failed
                    cont.resume(bitmap)
                }
            }

        @JvmStatic
        fun getImageBitMapJop(mContext: Activity, coroutine: CoroutineSupport, imageByteArray: ByteArray): Deferred<Bitmap?> {
            // Returns a Deferred so the caller can await the decode, and the work is bound to the
            // supplied scope.
            return coroutine.async(Dispatchers.IO) {
                getSyncBitmap(imageByteArray, mContext)
            }
        }

        /**
         * 同步获取bitmap 勿在主线程调用
         */
        fun getSyncBitmap(byteArray: ByteArray, context: Context): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                // get() waits for the submitted load to finish, which is why the method must not
                // run on the main thread; any exception, including interruption, yields null.
                bitmap = Glide.with(context).asBitmap().load(byteArray).submit().get()
            } catch (e: Exception) {
                bitmap = null
            }
            return bitmap
        }

        @JvmStatic
        fun convertBase64(base64Data: String): ByteArray? {
            var buffer: ByteArray? = null
            // An empty string skips decoding and returns null.
            if (TextUtils.isEmpty(base64Data) != true) {
                try {
                    // Strips a PNG data-URI prefix, so both plain base64 and data URIs decode;
                    // malformed input throws, and the catch leaves null.
                    buffer = Base64.decode(base64Data.replace("data:image/png;base64,", ""), Base64.DEFAULT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return buffer
        }

        fun isNetConnected(context: Context): Boolean {

            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.let {
                val info = it.activeNetworkInfo
                // A missing service or no active network gives false; the network must also report
                // CONNECTED.
                return (info != null && info.isConnected && info.state == NetworkInfo.State.CONNECTED)
            }
            return false
        }

        /**
         * The JvmName keeps the extension from clashing on the JVM with the static
         * isNetConnected(Context), since both compile to the same parameter list.
         */
        @JvmName("isNetConnectedExt")
        fun Context.isNetConnected(): Boolean = isNetConnected(this)

        @JvmName("checkActivityCloseExt")
        fun Activity.checkActivityClose(): Boolean = checkActivityClose(this)

        @JvmStatic
        fun checkActivityClose(mActivity: Activity): Boolean {
            // Returns true as soon as finishing starts, even before destruction.
            if (mActivity.isDestroyed || mActivity.isFinishing) return true
            return false
        }
    }
}
