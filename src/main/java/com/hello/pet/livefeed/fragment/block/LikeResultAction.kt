/*
 * Turns a like request's outcome into UI: on success it calls showLikeLottie with showLottie true
 * on the operation bar's like icon and marks the current feed entry as liked; on failure it shows
 * an error toast. The returned star list is not used.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.R
import com.hello.pet.livefeed.repo.response.PetBlockFeedStarEntity

internal class LikeResultAction(private val fragment: PetPictureBlockFragment) : (Boolean, String?, List<PetBlockFeedStarEntity>?) -> Unit {
    override fun invoke(isSuccess: Boolean, msg: String?, _dat: List<PetBlockFeedStarEntity>?) {
        if (isSuccess) {
            fragment.dynamicViewModel.showLikeLottie(showLottie = true, ivLike = fragment.mRootView.findViewById<View>(R.id.include_pic_operation).findViewById<ImageView>(R.id.iv_like), lattieLike = fragment.mRootView.findViewById<View>(R.id.include_pic_operation).findViewById<LottieAnimationView>(R.id.lav_like)) {
                // Skipped when getUserFeedDynamic returns null; otherwise preferCount 5 becomes 6,
                // isPrefer becomes 1, and updateFeedDynamic is called.
                fragment.getUserFeedDynamic()?.let {
                    it.isPrefer = 1
                    it.preferCount = it.preferCount + 1
                    fragment.updateFeedDynamic(it)
                }
            }
        } else {
            fragment.showErrorToast(msg ?: "网络开小差，请稍后再试")
        }
    }
}
