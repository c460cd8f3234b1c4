/*
 * Helpers for a swipe-captcha screen. A base64 string loses its PNG data-URI prefix and becomes
 * bytes, and those bytes become a Bitmap through Glide inside a coroutine on Dispatchers.Default.
 * Separate checks report whether an activity is finishing or destroyed and whether a network is
 * connected. The output of decodeBase64Image is the byte array that getImageBitMapJop takes, and
 * no helper keeps state between calls.
 */
package com.cytavel.userbundle.business.deleteaccount.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.Base64
import com.bumptech.glideMock.Glide
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 离线注销滑动图形验证工具类
 */
class OfflineDeleteSwipeCaptchaUtils {
    companion object {
        /**
         * 将base64格式的图片字符串解码
         */
        @JvmStatic
        fun decodeBase64Image(base64Data: String): ByteArray? {
            // An empty string skips decoding and falls through to null.
            if (!TextUtils.isEmpty(base64Data)) {
                try {
                    // Only this exact prefix is stripped. Any other prefix stays in the string,
                    // and its ':' and ';' characters are not valid base64, so Base64.decode throws
                    // and the catch turns that into null.
                    val base64Image = base64Data.replace("data:image/png;base64,", "")
                    return Base64.decode(base64Image, Base64.DEFAULT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        /**
         * 异步解码验证码图片
         */
        @JvmStatic
        fun getImageBitMapJop(
            mContext: Activity,
            coroutine: CoroutineSupport,
            imageByteArray: ByteArray
        ): Deferred<Bitmap?> {
            // The Deferred is started in the supplied scope on Dispatchers.Default because
            // decodeBitmap blocks while it waits for Glide. The caller awaits it to get the Bitmap
            // or null.
            return coroutine.async(
                context = Dispatchers.Default
            ) {
                return@async decodeBitmap(
                    imageByteArray,
                    mContext
                )
            }
        }

        /**
         * 使用Glide解码验证码图片
         */
        fun decodeBitmap(byteArray: ByteArray, context: Context): Bitmap? {
            // submit().get() blocks the current thread until Glide finishes. Glide rejects this
            // call on the main thread, and that failure, like any decode error or interruption,
            // comes back as null.
            return try {
                Glide.with(context)
                    .asBitmap()
                    .load(byteArray)
                    .submit()
                    .get()
            } catch (e: Exception) {
                null
            }
        }

        /**
         * 页面已销毁或正在结束时返回true
         */
        @JvmStatic
        fun isActivityDestroyed(mActivity: Activity): Boolean {
            // isFinishing also covers the window after finish() and before the activity is
            // destroyed.
            return mActivity.isDestroyed || mActivity.isFinishing
        }

        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager: ConnectivityManager? = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager != null) {
                val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
                // Both isConnected and a CONNECTED state are required. A missing
                // ConnectivityManager or no active network gives false.
                return activeNetwork != null && activeNetwork.isConnected && activeNetwork.state == NetworkInfo.State.CONNECTED
            }
            return false
        }
    }
}
