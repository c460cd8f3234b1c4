package com.cytavel.userbundle.business.me.model.entity

/**
 * 宫格样式实体
 */
class GridInfo(
    var mainTitle: String? = "",
    var logoPath: String? = "",
    var url: String? = "",
    var columnId: String? = "",
    var scriptUrl: String? = ""
)
