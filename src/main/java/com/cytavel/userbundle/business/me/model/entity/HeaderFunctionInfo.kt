package com.cytavel.userbundle.business.me.model.entity

import java.io.Serializable

/**
 * 用户状态item
 */
class HeaderFunctionInfo(
        var text: String? = "",
        var iconUrl: String? = "",
        var jumpUrl: String? = "",
        var dot: Boolean = false,
        var shimmerAnim: Boolean = false
): Serializable
