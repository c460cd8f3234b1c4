/*
 * Lists the share targets, each with a display name, a three-digit code string and a drawable
 * icon; the name and code are private and are read through the two getters.
 */
package com.cytavel.ui.model.entity

import androidx.annotation.DrawableRes
import com.hello.pet.R

/**
 * Codes run from "001" to "006" in declaration order.
 */
enum class ShareType(
    private val ShareTypeName: String,
    private val ShareTypeCode: String,
    @DrawableRes val iconRes: Int
) {
    WECHAT("微信", "001", R.drawable.hmui_share_view_wechat),
    WECHAT_MOMENT("微信朋友圈", "002", R.drawable.hmui_share_view_moment),
    QQ("QQ", "003", R.drawable.hmui_share_view_qq),
    QQ_ZONE("QQ空间", "004", R.drawable.hmui_share_view_qq_zone),
    WEIBO("微博", "005", R.drawable.hmui_share_view_weibo),
    QR_CODE("二维码", "006", R.drawable.hmui_share_view_qr_code);

    fun getShareTypeCode(): String {
        return ShareTypeCode
    }
    fun getShareTypeName(): String {
        return ShareTypeName
    }
}
