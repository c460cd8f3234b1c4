/*
 * Fetches a slide-puzzle captcha (background image, slice image and vertical offset) and submits
 * the user's horizontal offset for verification, reporting each outcome through callbacks run
 * inside coroutines launched on the given CoroutineSupport. getSwipeCaptcha requests the captcha
 * and downloads both images. On success it stores the server's challenge in a companion field that
 * checkSwipeCaptcha later adds to its request along with phone, device hash, client id and offset.
 * Until one getSwipeCaptcha call has fully succeeded, checks are sent without a challenge. The
 * shorter overloads pass null for the captcha id or client id.
 */
package com.cytavel.swipecaptchaimpl.utils

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.swipecaptchaimpl.model.api.SendCodeV3Request
import com.cytavel.swipecaptchaimpl.model.api.SlideCaptchaRequest
import com.cytavel.swipecaptchaimpl.net.SwipeCaptchaNetClient
import com.cytavel.swipecaptchaimpl.net.datasource.SwipeCaptchaService
import kotlinx.coroutines.launch

/**
 * 验证校验Helper
 */
class SwipeCaptchaHelper {

    companion object {

        /**
         * Shared by every caller in the process, since it lives in the companion object. It is
         * written only after both images of a fetched captcha load, and no shown code clears it
         * after a check, so repeated checks resend the same challenge.
         */
        private var lastSuccessChallenge: String? = null

        /**
         * 校验
         *
         * @param mContext  mContext
         * @param coroutine 协程调用域
         * @param inputPhone 输入的手机号码
         * @param fingerPrintHash 设备指纹Hash
         * @param xOffset 验证码偏移量
         * @param onSuccess 成功回调
         * @param onFailed 失败回调
         */
        @JvmStatic
        fun checkSwipeCaptcha(
            mContext: FragmentActivity,
            coroutine: CoroutineSupport,
            inputPhone: String?,
            fingerPrintHash: String?,
            xOffset: Int,
            onSuccess: () -> Unit,
            onFailed: (Int, String) -> Unit
        ) {
            // Passes a null clientId, so the request's clientId assignment is skipped.
            checkSwipeCaptcha(mContext, coroutine, inputPhone, fingerPrintHash, null, xOffset, onSuccess, onFailed)
        }

        /**
         * 校验
         *
         * @param mContext  mContext
         * @param coroutine 协程调用域
         * @param inputPhone 输入的手机号码
         * @param fingerPrintHash 设备指纹Hash
         * @param clientId clientId
         * @param xOffset 验证码偏移量
         * @param onSuccess 成功回调
         * @param onFailed 失败回调
         */
        @JvmStatic
        fun checkSwipeCaptcha(
            mContext: FragmentActivity?,
            coroutine: CoroutineSupport,
            inputPhone: String?,
            fingerPrintHash: String?,
            clientId: String?,
            xOffset: Int,
            onSuccess: () -> Unit,
            onFailed: (Int, String) -> Unit
        ) {
            coroutine.launch {
                val service =
                    SwipeCaptchaNetClient.getService(SwipeCaptchaService::class.java)
                // A null argument skips its assignment, so that request field keeps whatever
                // default SendCodeV3Request gives it.
                val sendCodeV3Request = SendCodeV3Request().apply {
                    inputPhone?.let {
                        userMobile = it
                    }

                    // The offset is sent as plain decimal text; for example, an xOffset of 137
                    // becomes a track of "137".
                    track = xOffset.toString()

                    fingerPrintHash?.let {
                        deviceHash = it
                    }

                    clientId?.let {
                        this.clientId = it
                    }
                    
                    // Sends the challenge of the most recently loaded puzzle; when no fetch has
                    // succeeded yet, no challenge is set.
                    lastSuccessChallenge?.let {
                        challenge = it
                    }
                }
                val sendVerifyCode = service.sendCodeV3(sendCodeV3Request)
                val sendVerifyResult = sendVerifyCode.await()
                if (sendVerifyResult.isSuccess) {
                    // A successful response is not enough to pass: the payload's success flag must
                    // equal 1. Any other value reports the fixed code 2003 with the server's
                    // message.
                    if (sendVerifyResult.data.success == 1) {
                        onSuccess.invoke()
                    } else {
                        onFailed.invoke(
                            2003,
                            sendVerifyResult.msg
                        )
                    }
                } else {
                    // A failed response passes the server's own code and message straight to the
                    // caller.
                    onFailed.invoke(sendVerifyResult.code, sendVerifyResult.msg)
                }
            }
        }

        /**
         * 获取验证码信息
         *
         * @param mContext  mContext
         * @param coroutine 协程调用域
         * @param phone 输入的手机号码
         * @param fingerPrintHash 设备指纹Hash
         * @param captchaId 验证码ID
         * @param onSuccess 成功回调
         * @param onFailed 失败回调
         */
        @JvmStatic
        fun getSwipeCaptcha(
            mContext: FragmentActivity,
            coroutine: CoroutineSupport,
            phone: String?,
            fingerPrintHash: String?,
            captchaId: String?,
            onSuccess: (bg: Bitmap, slice: Bitmap, offsetY: Int) -> Unit,
            onFailed: (Int, String) -> Unit
        ) {
            coroutine.launch {
                val service =
                    SwipeCaptchaNetClient.getService(SwipeCaptchaService::class.java)
                val sendCodeRequest = SlideCaptchaRequest().apply {
                    phone?.let {
                        userMobile = it
                    }
                    fingerPrintHash?.let {
                        deviceHash = it
                    }
                    captchaId?.let {
                        this.captchaId = it
                    }
                }
                val swipeCaptcha =
                    service.getSwipeCaptcha(sendCodeRequest)

                val swipeCaptchaData = swipeCaptcha.await()
                // This check comes before the activity check, so a failed fetch reaches onFailed
                // even if the activity has already closed.
                if (!swipeCaptchaData.isSuccess) {
                    onFailed.invoke(swipeCaptchaData.code, swipeCaptchaData.msg)
                    return@launch
                }
                // When the activity check returns true, the coroutine ends without calling either
                // callback and without storing a challenge.
                if (SwipeCaptchaUtils.checkActivityClose(mContext)) return@launch

                val captcha = swipeCaptchaData.data
                val bgUrl = captcha.bg
                val sliceUrl = captcha.slice

                // Both image URLs are required; if either is missing, no download is attempted and
                // the fixed code -9999 is reported with an empty message.
                if (bgUrl == null || sliceUrl == null) {
                    onFailed.invoke(-9999, "")
                    return@launch
                }

                // The two images are fetched one after the other, and both fetches run before
                // either result is checked. A null for either image leads to the same -9999
                // failure below.
                val bitmapBg = SwipeCaptchaUtils.getBitmap(bgUrl, coroutine)
                val bitmapSlice = SwipeCaptchaUtils.getBitmap(sliceUrl, coroutine)

                if (bitmapBg != null && bitmapSlice != null) {
                    // Store the challenge only once both images loaded, so a later
                    // checkSwipeCaptcha sends the challenge of the puzzle the user actually saw.
                    // If either bitmap is null, onFailed runs and the previous challenge
                    // stays.
                    lastSuccessChallenge = captcha.challenge
                    onSuccess.invoke(bitmapBg, bitmapSlice, captcha.offsetY)
                } else {
                    onFailed.invoke(-9999, "")
                }
            }
        }

        /**
         * 获取验证码信息
         *
         * @param mContext  mContext
         * @param coroutine 协程调用域
         * @param phone 输入的手机号码
         * @param fingerPrintHash 设备指纹Hash
         * @param onSuccess 成功回调
         * @param onFailed 失败回调
         */
        @JvmStatic
        fun getSwipeCaptcha(
            mContext: FragmentActivity,
            coroutine: CoroutineSupport,
            phone: String?,
            fingerPrintHash: String?,
            onSuccess: (bg: Bitmap, slice: Bitmap, offsetY: Int) -> Unit,
            onFailed: (Int, String) -> Unit
        ) {
            // Passes a null captchaId, so the request carries no captcha id.
            getSwipeCaptcha(mContext, coroutine, phone, fingerPrintHash, null, onSuccess, onFailed)
        }
    }
}
