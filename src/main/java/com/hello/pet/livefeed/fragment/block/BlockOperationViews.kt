package com.hello.pet.livefeed.fragment.block

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.dataservice.model.UserFeedDynamicData
import com.hello.pet.support.ubt.PetRecTraceManager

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

/**
 * The comment button of a block's operation bar: opens the post's comments, and what is posted or
 * deleted there changes the count the block shows.
 */
internal fun PetBaseBlockFragment.showBlockComments(
    detail: PetUserFeedDetail?,
    dynamic: UserFeedDynamicData?,
    onCountChanged: (UserFeedDynamicData) -> Unit
) {
    val postsId = detail?.id ?: return
    val listener = object : PetBlockCommentDialogFragment.DialogCommentListener {
        override fun onDismissed(dialog: DialogInterface) {}
        override fun onShown() {}
        override fun onCommentPosted() = changeCount(1)
        override fun onReplyPosted() = changeCount(1)
        override fun onCommentDeleted() = changeCount(-1)

        private fun changeCount(delta: Int) {
            dynamic ?: return
            dynamic.commentCount += delta
            onCountChanged(dynamic)
        }
    }
    PetBlockCommentDialogFragment.showDialog(
        childFragmentManager, resources.displayMetrics.heightPixels * 2 / 3, detail.sendUserId ?: "",
        dynamic?.commentCount?.toLong() ?: 0L, postsId,
        hashMapOf<String, Any?>(PetRecTraceManager.KEY_AD_SOURCE to adSource), listener
    )
}
