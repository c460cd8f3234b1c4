package com.cytavel.userbundle.business.wallet.home.model.entity

import java.io.Serializable

/**
 * desc:     资产信息
 *
 */
data class FinanceAssertInfo(
        var title: String? = "",
        var icon: String? = "",
        var url: String? = "",
        var markRed: String? = "",
        var subScript: String? = "",// 金额右下角提示角标
        var subTitle: String? = "",
        var columnId: String? = "",
        var status: Boolean = false,
        var creditAmount: String? = "", // 可用额度金额
        var viceTitle: String? = "",// 副标题（金额下面副标题）
        val iconPath: String? = ""          // 图片路径
) : Serializable
