/*
 * Loads a Lottie animation from a URL into a LottieAnimationView, cached under the key from
 * LottieHelper. Once loaded, the animation plays on an endless loop. Load failures are only
 * printed.
 */
@file:JvmName("LottieHelperKt")

package com.cytavel.ui.spotlight

import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask

/**
 * Returns null for a null URL or when building the task throws, for example on an opaque URI whose
 * query cannot be read. Otherwise it returns the task so callers can attach more listeners.
 */
fun LottieAnimationView.loadUrlCache(url: String?): LottieTask<LottieComposition>? {
    try {
        url ?: return null
        val lottieTask = LottieCompositionFactory.fromUrl(context, url, LottieHelper.buildCacheKey(url))
        lottieTask.addListener { composition ->
            playComposition(composition)
        }
        setFailureListener { e ->
            logFailure(e)

        }
        lottieTask.addFailureListener { e ->
            logTaskFailure(e)
        }
        return lottieTask
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

private fun logTaskFailure(it: Throwable) {
    it.printStackTrace()
}

private fun logFailure(it: Throwable) {
    it.printStackTrace()
}

private fun LottieAnimationView.playComposition(composition: LottieComposition) {
    setComposition(composition)
    repeatCount = ValueAnimator.INFINITE
    playAnimation()
}
