/*
 * Fetches a slide captcha for a phone number and turns its two encoded images into bitmaps. The
 * request runs in a coroutine launched from the supplied CoroutineSupport, and a failed response
 * goes straight to onFailed with the server code and message. On success, if the activity is still
 * alive, both images are decoded to bytes, converted to bitmaps, and handed to onSuccess with the
 * slider's vertical position.
 */
package com.cytavel.userbundle.business.deleteaccount.utils

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.SlideCaptchaRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class OfflineDeleteSwipeCaptchaHelper {

    companion object {

        @JvmStatic
        fun getSwipeCaptcha(
                mContext: FragmentActivity,
                coroutine: CoroutineSupport,
                phone: String?,
                source: Int,
                onSuccess: ((bigImage: Bitmap, smallImage: Bitmap, locationY: Int) -> Unit),
                onFailed: ((code: Int, errorMsg: String?) -> Unit)
        ) {
            coroutine.launch {
                val slideCaptchaResponse = UserNetClient
                        .createPlatformService(LoginService::class.java)
                        .slideCaptcha(SlideCaptchaRequest().apply {
                            // mobile is set only when phone is non-null, while source is always
                            // set.
                            phone?.run {
                                this@apply.mobile = this
                            }
                            this.source = source
                        }).await()
                when (slideCaptchaResponse.isSuccess) {
                    false -> onFailed(slideCaptchaResponse.code, slideCaptchaResponse.msg)
                    // If the activity was destroyed by the time a successful response arrives,
                    // neither callback fires.
                    true -> if (!OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mContext)) {
                        val swipeCaptchaInfo = slideCaptchaResponse.data
                        val bigImageBytes = OfflineDeleteSwipeCaptchaUtils.decodeBase64Image(swipeCaptchaInfo.bigImage)
                        val smallImageBytes = OfflineDeleteSwipeCaptchaUtils.decodeBase64Image(swipeCaptchaInfo.smallImage)
                        // If either image fails to decode, onFailed receives code -9999 with an
                        // empty message and the coroutine ends.
                        if (bigImageBytes == null || smallImageBytes == null) {
                            onFailed(-9999, "")
                            return@launch
                        }
                        // Both deferreds are obtained before either is awaited, so the two
                        // conversions need not run one after the other.
                        val bigImageDeferred = OfflineDeleteSwipeCaptchaUtils.getImageBitMapJop(mContext, coroutine, bigImageBytes)
                        val smallImageDeferred = OfflineDeleteSwipeCaptchaUtils.getImageBitMapJop(mContext, coroutine, smallImageBytes)
                        val bigImageBitmap = bigImageDeferred.await()
                        val smallImageBitmap = smallImageDeferred.await()
                        // A null bitmap from either conversion also reports -9999 with an empty
                        // message.
                        if (bigImageBitmap != null && smallImageBitmap != null) {
                            onSuccess(bigImageBitmap, smallImageBitmap, swipeCaptchaInfo.locationY)
                        } else onFailed(-9999, "")
                    }
                }
            }
        }
    }

}
