package com.cytavel.swipecaptchaimpl.model.entity

import java.io.Serializable

/**
 * <des>
 * 滑动验证信息实体类
 **/
data class SwipeCaptchaInfo(
    val bg: String? = null,
    val slice: String? = null,
    val challenge: String? = null,
    val offsetY: Int = 0
) : Serializable {
}
