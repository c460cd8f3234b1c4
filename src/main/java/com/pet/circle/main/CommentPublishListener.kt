/*
 * Creates the listener for the comment input dialog. onPublish records a trace, shows loading and
 * sends the comment request, whose result comes back through commentPublishCallback for the same
 * position. onShowInputView scrolls the feed list so that the commented item, or the replied child
 * comment, sits just above the input view's top. Both methods read fragment state such as
 * circleType, mUserId, mLayoutManager and mStatusBarHeight.
 */
package com.pet.circle.main

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.vehicle.ui.utils.dp
import com.pet.circle.main.entity.PetCircleCreateFeedCommentRequest
import com.pet.circle.main.fragment.PetCircleInputFragment
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.widget.LikeTextView
import kotlin.jvm.internal.Ref

internal fun PetCircleFragment.commentPublishListener(
    commentType: Int,
    postsUserId: String?,
    postsId: String?,
    replyUserId: String?,
    replyCommentId: String?,
    originCommentId: String?,
    typeStr: Ref.ObjectRef<String>,
    position: Int,
    childPosition: Int?
) = object : PetCircleInputFragment.Companion.OnPublishListener {
    override fun onPublish(content: String) {
        // Without an activity there is no trace, loading or request.
        if(activity == null){
            return
        }

       activity?.let {
           val adSource = PetCircleUtils.getAdSource(it,circleType, mUserId)
           val recTraceManager = PetRecTraceManager.getRecTraceManager(adSource)
           val traceSuccess = recTraceManager?.clickTopicTypeTrack("miaowa_app_topicpage_content_comment_submit",
               postsId,mEnjoyTopicId,circleType)
            // The fallback clickTrack runs only on an explicit false; a null result, such as when
            // no trace manager exists, skips it.
            if(traceSuccess == false) {
                clickTrack(typeStr.element, postsId.toString())
            }
        }

        // Shown before the request; hideLoading runs in commentPublishCallback once the result
        // arrives.
        showLoading()
        viewModel.createComment(
            PetCircleCreateFeedCommentRequest(//评论
                commentType,
                postsUserId,
                postsId,
                content,
                replyUserId,
                replyCommentId,
                originCommentId
            ),
            commentPublishCallback(position)
        )
    }

    // top is the input view's top in screen pixels; this method computes how far the item's
    // content reaches downward and scrolls by the difference.
    override fun onShowInputView(top: Int) {
        val itemView = mLayoutManager?.findViewByPosition(position)
        val llComment = itemView?.findViewById<LinearLayout>(R.id.ll_comment)
        val rlComment = itemView?.findViewById<RelativeLayout>(R.id.rl_comment)
        var maxCommentPosition : Int
        val scrollTargetPosition : Int
        // In the commentType 5 branch the target bottom is the replied child comment's bottom, not
        // the comment area's bottom.
        if (commentType == 5) {
            // 回复
            val tvLikeView = itemView?.findViewById<LikeTextView>(R.id.tv_like_view)
            val lineCommentTop = itemView?.findViewById<View>(R.id.lineCommentTop)
            val commentRecyclerView = itemView?.findViewById<RecyclerView>(R.id.commentRecyclerView)
            // A null childPosition falls back to the first child comment.
            val itemChild = commentRecyclerView?.layoutManager?.findViewByPosition(childPosition ?: 0)
            // Missing views count as 0, so an off-screen item gives a smaller estimate rather than
            // a crash.
            maxCommentPosition = mStatusBarHeight + 43.dp + (llComment?.top ?: 0) + (rlComment?.height
                ?: 0) + 8.dp + (lineCommentTop?.height ?: 0) + (itemChild?.top ?: 0) + (itemChild?.height
                ?: 0) + 4.dp
            var finalMaxCommentPosition = maxCommentPosition
            // The like row and the 8 dp gap are added only while those views are visible.
            if (tvLikeView != null && tvLikeView.visibility == View.VISIBLE) {
                finalMaxCommentPosition += tvLikeView.height
            }
            if (lineCommentTop != null && lineCommentTop.visibility == View.VISIBLE) {
                finalMaxCommentPosition += 8.dp
            }
            maxCommentPosition = finalMaxCommentPosition
            scrollTargetPosition =
                itemView?.top ?: 0
        } else {
            // Other comment types measure only down to the bottom of the comment area.
            maxCommentPosition =
                mStatusBarHeight + 43.dp + (llComment?.top ?: 0) + (rlComment?.height ?: 0)
            scrollTargetPosition =
                itemView?.top ?: 0
        }
        // Example: top 1200 and maxCommentPosition 900 give 300; with itemView.top 100, scrollDis
        // is 100 − 300 = −200, so the list scrolls by −200 px.
        val shouldScroll = top - maxCommentPosition
        val scrollDis = scrollTargetPosition - shouldScroll
        mRootView?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollBy(
            0,
            scrollDis
        )
    }
}
