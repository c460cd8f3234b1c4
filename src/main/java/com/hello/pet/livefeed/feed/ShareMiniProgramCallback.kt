/*
 * Shares a mini program through WxShareUtil using the stored url and path, the share title and
 * description, and the delivered bitmap as its image. A null bitmap means nothing is shared.
 */
package com.hello.pet.livefeed.feed

import android.app.Activity
import android.graphics.Bitmap
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.share.WxShareUtil

private class ShareMiniProgramCallback(
    private val activity: Activity,
    private val url: String,
    private val path: String,
    private val shareData: DynamicShareData
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            WxShareUtil.shareMiniProgram(activity, url, path, shareData.title, shareData.desc, bitmap)
        }
    }
}
