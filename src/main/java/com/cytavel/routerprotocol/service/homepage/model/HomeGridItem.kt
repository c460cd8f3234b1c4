package com.cytavel.routerprotocol.service.homepage.model

/**
 * 功能： 首页宫格数据
 */
data class HomeGridItem(
        var businessType: String? = null,
        var gridName: String? = null,
        var deepLink: String? = null,
        var bigImg: String = "",
        var guid: String = "",
        var littleImg: String = "",
        var configType: Int = 1,
        var businessClassify: Int = 0,
        var mainBusiness: Int = 0) {
    /**
     * 是否以主视觉样式展示
     */
    var mainViewStyle: Boolean = false
}
