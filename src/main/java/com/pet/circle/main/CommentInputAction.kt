/*
 * When invoked, builds a comment input sheet, stores it in the fragment's inputFragment field and
 * shows it with the fragment's child fragment manager. It picks the hint text and an attach type
 * from the reply target, then passes that type, every id and both positions to the fragment's
 * publish listener factory.
 */
package com.pet.circle.main

import kotlin.jvm.internal.Ref

import com.pet.circle.main.fragment.PetCircleInputFragment

internal class CommentInputAction(
    private val replyUserName: String?,
    private val commentType: Int,
    private val fragment: PetCircleFragment,
    private val postsUserId: String?,
    private val postsId: String?,
    private val replyUserId: String?,
    private val replyCommentId: String?,
    private val originCommentId: String?,
    private val position: Int,
    private val childPosition: Int?
) : () -> Unit {
    override fun invoke() {
        var commentsAttachType = ""
        // Only type 5 with a non-empty reply name counts as a reply to another user; type 5 with a
        // null name falls back to a post comment.
        var hint = if (!replyUserName.isNullOrEmpty() && commentType == 5) {
            commentsAttachType = "comment_others"
            "回复 @$replyUserName："
        } else {
            commentsAttachType = "comment_post"
            "说点什么..."
        }
        fragment.inputFragment = PetCircleInputFragment(
            hint, fragment.commentPublishListener(
                commentType, postsUserId, postsId, replyUserId,
                replyCommentId, originCommentId, Ref.ObjectRef<String>().also { it.element = commentsAttachType },
                position, childPosition
            )
        )
        fragment.inputFragment?.show(fragment.childFragmentManager, PetCircleInputFragment::class.java.simpleName)
    }

}
