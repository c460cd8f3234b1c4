/*
 * Resumes one deferred user action once no action is running, choosing follow first, then like,
 * then comment.
 */
package com.hello.pet.livefeed.fragment.block

internal fun PetVideoBlockFragment.continueHandleTask() {
    // While an action is running, nothing starts, so every pending flag stays set for a later
    // call.
    if (isActionInProgress()) {
        return
    }
    when {
        isFollowPending() -> {
            setFollowPending(false)
            handleFollow()
        }

        isLikePending() -> {
            setLikePending(false)
            handleLike()
        }

        isCommentPending() -> {
            setCommentPending(false)
            handleComment()
        }
    }
}
