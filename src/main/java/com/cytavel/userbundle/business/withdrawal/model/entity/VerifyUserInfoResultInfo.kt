package com.cytavel.userbundle.business.withdrawal.model.entity

import java.io.Serializable

/**
 * 用户身份信息验证
 */

data class VerifyUserInfoResultInfo(
    var verifyResult: Boolean = false, //是否验证成功
    var errorMsg: String? = "" //校验失败reason
) : Serializable
