/*
 * Runs the slide-captcha part of requesting an SMS code through LoginService: it asks whether a
 * phone number needs a slide check, fetches the puzzle images, and submits the slider offset. Each
 * public method starts a coroutine on the supplied CoroutineSupport and reports back only through
 * its onSuccess or onFailed callback. ERROR_UNKNOWN marks failures found on the device rather than
 * reported by the server. Images arrive as base64 text, are decoded to bytes, and are then loaded
 * into bitmaps with Glide. No call order is enforced here.
 */
package com.cytavel.userbundle.business.login.swipecaptcha

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64

import com.bumptech.glideMock.Glide
import com.hello.pet.R
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.SendCodeV3Request
import com.cytavel.userbundle.business.login.model.api.SlideCaptchaRequest
import com.cytavel.userbundle.business.login.model.entity.SendCodeV3ResultInfo
import com.cytavel.userbundle.business.login.model.entity.SwipeCaptchaInfo
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 滑动验证的处理
 */

class SwipeCaptchaManager(
    val mContext: Context,
    var coroutine: CoroutineSupport
) {
    companion object{
        const val ERROR_UNKNOWN = -9999
        const val RESULT_OK = 0
        const val CODE_116 = 116
        const val CODE_105 = 105
        const val CODE_107 = 107
        // 不需要验证
        const val STATUS_NONE = 0
        // 需要验证
        const val STATUS_ACTIVE = 1
        const val ERROR_SERVER_BUSY = 6008
    }
   /**
    * Glide's submit().get() blocks until the load finishes, so callers run this off the main
    * thread, as getSwipeCaptcha does on Dispatchers.IO. Any load exception gives null instead of
    * being thrown.
    */
   private fun decodeBitmap(bytes: ByteArray, context: Context): Bitmap? {
        var image: Bitmap?
        try {
            image = Glide.with(context).asBitmap().load(bytes).submit().get()
        } catch (e: Exception) {
            image = null
        }

        return image
    }

   /**
    * TextUtils.isEmpty covers both null and "", and either one returns null. A PNG data-URI prefix
    * is removed before decoding, and malformed base64 also returns null.
    */
   private fun decodeImageData(base64: String): ByteArray? {
        if (TextUtils.isEmpty(base64)) {
            return null
        }
        try {
            return Base64.decode(base64.replace("data:image/png;base64,", ""), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

   /**
    * Sends the horizontal offset as text in the captcha field together with the phone number.
    * Success needs both a successful response and data.ok; otherwise the server's code and message
    * are passed on unchanged.
    */
   fun checkSwipeCaptcha(
        inputPhone: String,
        xOffsetDP: Int,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        coroutine.launch {
            val response = UserNetClient
              .createPlatformService(LoginService::class.java)
              .sendCodeV3(SendCodeV3Request().apply {
                  mobile = inputPhone
                  captcha = xOffsetDP.toString()
                  source = 0
              }).await()
            if (response.isSuccess && response.data.ok){
                onSuccess()
            }else{
                onFailed(response.code,response.msg)
            }
        }
    }

   fun requestSwipeCaptcha(
        phone: String,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        coroutine.launch {
                val response = UserNetClient
                        .createPlatformService(LoginService::class.java)
                        .sendCodeV3(SendCodeV3Request().apply {
                            mobile = phone
                            source = 0
                        }).await()
                if (response.isSuccess) {
                    // Only captchaType STATUS_ACTIVE means a slide check is needed. Any other type
                    // goes to onFailed: RESULT_OK there means data.ok was set, so the code request
                    // went through without a check, while ERROR_UNKNOWN means neither happened.
                    if (response.data.captchaType == STATUS_ACTIVE) {
                        onSuccess()
                    } else {
                         //滑动验证接口未返回滑动验证，请检查服务器。
                        if (response.data.ok) {
                            onFailed(RESULT_OK, "")
                        } else {
                            onFailed(ERROR_UNKNOWN, "")
                        }
                    }
                } else {
                    // For -10001 the server message is replaced with the app's localized
                    // request-error string.
                    if (response.code == -10001) {
                        onFailed(
                            -10001,
                            mContext.getString(R.string.user_mine_request_error)
                        )
                    } else {
                        onFailed(response.code, response.msg)
                    }
                }
            }
    }

    fun getSwipeCaptcha(
        phone: String,
        onSuccess: (Bitmap, Bitmap, Int) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        coroutine.launch {
                val response = UserNetClient
                        .createPlatformService(LoginService::class.java)
                        .slideCaptcha(SlideCaptchaRequest().apply {
                            mobile = phone
                            source = 0
                        }).await()
                if (!response.isSuccess) {
                    onFailed(response.code, response.msg)
                    return@launch
                }
                // If either image is empty or not valid base64, the whole fetch fails with
                // ERROR_UNKNOWN before any bitmap work starts.
                val b1 = decodeImageData(response.data.bigImage)
                val b2 = decodeImageData(response.data.smallImage)
                if (b1 == null || b2 == null) {
                    onFailed(ERROR_UNKNOWN, "")
                    return@launch
                }
                // The two bitmaps are loaded one after the other, each on the IO dispatcher.
                val bigImage = withContext(Dispatchers.IO) {
                    decodeBitmap(b1, mContext)
                }
                val smallImage = withContext(Dispatchers.IO) {
                    decodeBitmap(b2, mContext)
                }
                if (bigImage == null || smallImage == null) {
                    onFailed(ERROR_UNKNOWN, "")
                    return@launch
                }
                // locationY from the response is passed through unchanged as the third callback
                // argument.
                onSuccess(bigImage, smallImage, response.data.locationY)

        }
    }
}
