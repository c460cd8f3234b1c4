/*
 * Handles the result of an unlike request. On success, it plays the like animation in its off
 * state. When the animation ends, it applies the unlike to the current feed item. On failure, it
 * shows a toast.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.R
import com.hello.pet.livefeed.repo.response.PetBlockFeedStarEntity

internal fun PetVideoBlockFragment.cancelLikeResultCallback(): (Boolean, String?, List<PetBlockFeedStarEntity>?) -> Unit = { success, msg, _ ->
    if (success) {
        // The feed data is updated only after the animation finishes, not when the request
        // returns.
        dynamicViewModel.showLikeLottie(
            showLottie = false, // 取消点赞
            ivLike = getRootView().findViewById<View>(R.id.include_video_operation).findViewById<ImageView>(R.id.iv_like),
            lattieLike = getRootView().findViewById<View>(R.id.include_video_operation).findViewById<LottieAnimationView>(R.id.lav_like),
            onAnimationEnd = cancelLikeAction() // 动画后更新点赞数据
        )

    } else {
        // A null message falls back to a default text.
        showToast(msg ?: "网络开小差，请稍后再试")
    }
}
