package com.cytavel.userbundle.business.me.model.entity

import java.io.Serializable

/**
 * 游戏入口
 */
data class GameInfo(

    /**
     * item title
     */
    var youHyouCText: String? = "",

    /**
     * 跳转地址
     */
    var youHyouCUrl: String? = "",

    /**
     * item icon
     */
    var youHyouCIcon: String? = ""
): Serializable
