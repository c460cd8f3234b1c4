package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.UserFeedDynamicData

/**
 * Shows the like state and counts of a post on a block's operation bar (picture and video blocks).
 */
internal fun View.showFeedDynamic(dynamic: UserFeedDynamicData) {
    findViewById<LottieAnimationView>(R.id.lav_like).visibility = View.GONE
    findViewById<ImageView>(R.id.iv_like).apply {
        visibility = View.VISIBLE
        setImageResource(if (dynamic.isPrefer == 1) R.drawable.pet_block_like_icon else R.drawable.pet_block_unlike_icon)
    }
    findViewById<TextView>(R.id.tv_like_count).text = dynamic.preferCount.toString()
    findViewById<TextView>(R.id.tv_comment_count).text = dynamic.commentCount.toString()
}

internal fun View.showFollowIcon(followed: Boolean) {
    findViewById<ImageView>(R.id.iv_follow).background = ContextCompat.getDrawable(context,
        if (followed) R.drawable.pet_block_follow_icon else R.drawable.pet_block_unfollow_icon)
}
