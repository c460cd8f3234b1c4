package com.cytavel.library.lego.helper.grid.model

import java.io.Serializable

/**
 * 宫格卡片的外边距/内边距（设计稿单位）
 */
data class GridRect(
    var left: Int = 0,
    var top: Int = 0,
    var right: Int = 0,
    var bottom: Int = 0
) : Serializable
