/*
 * Handles the result of a follow request. On success, it sets the feed detail's follow flag, swaps
 * the follow button background and animates that button. On failure, it shows the returned
 * message.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.hello.pet.support.utils.AnimationUtil

internal fun PetVideoBlockFragment.followResultCallback(): (Boolean, String?, Any?) -> Unit = { success, msg, _ ->
    if (success) {
        // 更新关注状态
        getUserFeedDetail()?.followFlag = true
        // The icon swap needs a context, so it is skipped while the fragment has none, but the
        // animation still runs.
        context?.let { ctx ->
            // 切换关注按钮图标
            getRootView()
                .findViewById<View>(R.id.include_video_operation)
                .findViewById<ImageView>(R.id.iv_follow)
                .background = ContextCompat.getDrawable(ctx, R.drawable.pet_block_follow_icon)
        }
        AnimationUtil.showFollowAnimation(
            getRootView()
                .findViewById<View>(R.id.include_video_operation)
                .findViewById<ImageView>(R.id.iv_follow)
        )
    } else {
        // 失败处理（msg为失败原因）
        showToast(msg)
    }
}
