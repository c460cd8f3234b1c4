/*
 * Handles the result of a like request. On success, it plays the like animation and then applies
 * the like to the current feed item. On failure, it shows a toast.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.R
import com.hello.pet.livefeed.repo.response.PetBlockFeedStarEntity

internal fun PetVideoBlockFragment.likeResultCallback(): (Boolean, String?, List<PetBlockFeedStarEntity>?) -> Unit = { success, msg, _ ->
    if (success) {
        // The like count changes only after the animation ends, not when the request returns.
        dynamicViewModel.showLikeLottie(
            showLottie = true, // 点赞
            ivLike = getRootView().findViewById<View>(R.id.include_video_operation).findViewById<ImageView>(R.id.iv_like),
            lattieLike = getRootView().findViewById<View>(R.id.include_video_operation).findViewById<LottieAnimationView>(R.id.lav_like),
            onAnimationEnd = likeAction() // 动画后更新点赞数据
        )
    } else {
        // A null message falls back to a default text.
        showToast(msg ?: "网络开小差，请稍后再试")
    }
}
