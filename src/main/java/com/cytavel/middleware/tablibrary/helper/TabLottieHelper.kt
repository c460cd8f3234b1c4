/*
 * Loads a Lottie animation from a URL through Lottie's network cache and loops it on the view once
 * it has loaded. The cache key comes from buildCacheKey, so URLs that differ only in their signing
 * parameters reuse one cached composition.
 */
package com.cytavel.middleware.tablibrary.helper

import android.net.Uri
import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieTask

/**
 * 加载动画
 */
fun LottieAnimationView.loadCachedLottie(url: String?, failCallback: () -> Unit): LottieTask<LottieComposition>? {

    // A null url returns null without calling failCallback. An exception thrown while starting the
    // task calls failCallback and also returns null, while later load failures reach failCallback
    // through the task's failure listener.
    try {
        url ?: return null
        val lottieTask = LottieCompositionFactory.fromUrl(context, url, buildCacheKey(url))
        lottieTask.addListener {  playComposition(it) }
        setFailureListener { e ->  logError(e)  }
        lottieTask.addFailureListener { e -> onLoadFailed(failCallback,e)  }
        return lottieTask
    } catch (e: Exception) {
        failCallback()
    }
    return null
}


private fun LottieAnimationView.playComposition(lottieComposition: LottieComposition) {
    setComposition(lottieComposition)
    repeatCount = LottieDrawable.INFINITE
    playAnimation()
}

private fun logError(e: Throwable?) {
    e?.printStackTrace()
}

private fun onLoadFailed(failCallback: () -> Unit, e: Throwable?) {
    e?.printStackTrace()
    failCallback()
}


/**
 * 去掉URL 中的一些参数,生成缓存用的key
 */
fun buildCacheKey(url: String): String {
    val uri = Uri.parse(url)
    val builder = Uri.Builder()
    builder.scheme(uri.scheme).authority(uri.authority).path(uri.path)

    val queryParameterNames = uri.queryParameterNames
    for (parameterName in queryParameterNames) {
        if (TextUtils.equals("Expires", parameterName)) {
            continue
        }
        if (TextUtils.equals("Signature", parameterName)) {
            continue
        }
        if (TextUtils.equals("OSSAccessKeyId", parameterName)) {
            continue
        }
        val value = uri.getQueryParameter(parameterName)
        builder.appendQueryParameter(parameterName, value)
    }
    return builder.build().toString()
}
