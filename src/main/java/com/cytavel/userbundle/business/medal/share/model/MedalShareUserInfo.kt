/*
 * A Serializable holder for medal share-card data, so it can travel in a Bundle. For
 * SHARE_TYPE_LIST, medalNum and rank are used. For SHARE_TYPE_SINGLE, singleRank, medalName and
 * medalUrl are used.
 */
package com.cytavel.userbundle.business.medal.share.model

import java.io.Serializable

class MedalShareUserInfo : Serializable {

    companion object {
        const val SHARE_TYPE_LIST = 0
        const val SHARE_TYPE_SINGLE = 1
    }

    var shareType: Int = 0 // 0:分享列表，1:分享单个奖牌
    var medalNum: Int = 0 //列表分享
    var rank: String? = "" //列表分享
    var singleRank: String? = "" //分享单个奖牌
    var medalName: String? = "" //分享单个奖牌名字
    var medalUrl: String? = "" //分享单个奖牌的图片
    var headImageUrl: String? = ""
    var sex: Int = -1
    var nickName: String? = ""
    var trackMedalName: String = ""
}
