package com.cytavel.swipecaptchaimpl.model.entity

import java.io.Serializable

/**
 * <des>
 * 验证发送滑动验证码后，返回的结果
 **/
data class SendCodeV3ResultInfo(val success: Int? = null, val validateId: String? = null) :
    Serializable {
}
