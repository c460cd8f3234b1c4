/*
 * Takes a bitmap that may be null and, when one is present, logs its byte count and shares it as
 * an image through WxShareUtil, using the stored path and the share title. A null bitmap is
 * ignored.
 */
package com.hello.pet.livefeed.feed

import android.app.Activity
import android.graphics.Bitmap
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.share.WxShareUtil
import com.cytavel.publicbundle.logger.Logger

private class ShareBitmapCallback(
    private val activity: Activity,
    private val path: String,
    private val shareData: DynamicShareData
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            Logger.debug("share--> bitmap=${bitmap.byteCount}")
            WxShareUtil.shareImageWithPath(activity, path, shareData.title, bitmap)
        }
    }
}
