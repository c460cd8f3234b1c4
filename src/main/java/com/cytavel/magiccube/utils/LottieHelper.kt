/*
 * Loads Lottie animations from a URL and hands the result to a caller on the main thread.
 * loadLottie starts a coroutine on the IO dispatcher, which suspends in loadLottieCompose until
 * the factory's success or failure listener fires, then switches to Main for the callback.
 * buildCacheKey supplies the cache key passed to the factory, so URLs that differ only in the
 * stripped query parameters share one cached composition.
 */
package com.cytavel.magiccube.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.publicbundle.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object LottieHelper {
    @JvmStatic
    fun loadLottie(context: Context, url: String, callback: (LottieComposition?) -> Unit) {
        // Skips all work for an Activity that DSLParser reports as invalid; a Context that is not
        // an Activity is not checked here or after loading.
        if (context is Activity && DSLParser.isActivityInvalid(context)) return

        CoroutineSupport().launch(Dispatchers.IO) {
            try {
                // A null composition ends the coroutine without invoking the callback.
                val composition = loadLottieCompose(context, url) ?: return@launch
                withContext(Dispatchers.Main) {
                    // Rechecks the Activity after loading, because its state may have changed
                    // while the request was running; an invalid Activity gets no callback.
                    if (context is Activity && DSLParser.isActivityInvalid(context)) return@withContext
                    callback.invoke(composition)
                }
            } catch (e: Exception) {
                HiLogger.error("MagicClub LottieHelper", e)
                // Failures reported by the factory arrive here as the exception passed to
                // resumeWithException, and the callback then receives null on the main thread.
                withContext(Dispatchers.Main) {
                    if (context is Activity && DSLParser.isActivityInvalid(context)) return@withContext
                    callback.invoke(null)
                }
            }

        }
    }

    @JvmStatic
    suspend inline fun loadLottieCompose(context: Context, url: String):
        LottieComposition? =
        suspendCancellableCoroutine { continuation ->
            var isResumed = false
            LottieCompositionFactory.fromUrl(context, url, buildCacheKey(url)).apply {
                addListener {
                    // isResumed stops the continuation from being resumed a second time if both
                    // listeners fire or one fires more than once, since a second resume would
                    // throw.
                    if (!isResumed && continuation.isActive) {
                        continuation.resume(it)
                        isResumed = true
                    }
                }
                addFailureListener {
                    if (!isResumed && continuation.isActive) {
                        continuation.resumeWithException(it)
                        isResumed = true
                    }
                }
            }
        }


    // Drops the signing query parameters so the cache key stays stable for the same resource.
    @JvmStatic
    fun buildCacheKey(url: String): String {
        val uri = Uri.parse(url)
        val uriBuilder = Uri.Builder()
        uriBuilder.scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)

        uri.queryParameterNames.forEach {
            if (!TextUtils.equals("Expires", it)
                && !TextUtils.equals("Signature", it)
                && !TextUtils.equals("OSSAccessKeyId", it)
            ) {
                uriBuilder.appendQueryParameter(it, uri.getQueryParameter(it))
            }
        }
        val cacheKey = uriBuilder.build().toString()
        Logger.warn("cacheKey:$cacheKey")
        return cacheKey
    }
}
