/*
 * Stores a non-null shared bitmap as the feed manager's share thumbnail, and null results are
 * ignored.
 */
package com.hello.pet.livefeed.fragment.block

import android.graphics.Bitmap
import com.hello.pet.livefeed.feed.PetFeedManager

/**
 * 分享图片回调
 */
internal object ShareImageCallback : (Bitmap?) -> Unit {
    override fun invoke(result: Bitmap?) {
        if (result != null) {
            PetFeedManager.getInstance().setShareThumb(result)
        }
    }
}
