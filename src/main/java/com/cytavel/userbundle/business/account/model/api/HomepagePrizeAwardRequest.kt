package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * API：首页弹窗奖品发放
 */
@ActionValue("homepage.popupWindow.prize.award")
data class HomepagePrizeAwardRequest(
    var userNewId: String? = "",         // 用户ID
    var awardScene: String = "helloCommand",    // 投放场景
    var activityCode: String? = "",     // 投放活动编码
    var cityCode: String? = "",         // 城市编码
    var adCode: String? = "",           // 区域编码
    var channelCode: String? = ""       // 渠道码
) : BaseApiModel()
