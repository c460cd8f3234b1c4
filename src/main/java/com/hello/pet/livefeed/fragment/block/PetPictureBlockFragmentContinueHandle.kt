/*
 * Resumes at most one deferred action, and only when the fragment is not busy. It checks follow,
 * then like, then collect, and clears that flag before running the action.
 */
package com.hello.pet.livefeed.fragment.block

/**
 * 继续操作
 */
internal fun PetPictureBlockFragment.continueHandle() {
    if (isBusy()) return
    when {
        isFollowPending -> {
            isFollowPending = false
            handleFollow()
        }
        isLikePending -> {
            isLikePending = false
            handleLike()
        }
        isCollectPending -> {
            isCollectPending = false
            handleCollect()
        }
    }
}
