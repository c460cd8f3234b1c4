package com.cytavel.userbundle.business.me.model.entity

import java.io.Serializable

/**
 * 头部排版的数据集
 */
data class MeHeaderInfo(
    /**
     * 头部用户信息操作菜单列表
     */
    var headerMenu: List<HeaderFunctionInfo>?=emptyList()
): Serializable
