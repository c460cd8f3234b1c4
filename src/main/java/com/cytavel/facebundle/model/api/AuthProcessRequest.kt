/*
 * Request body for bio.auth.process, reporting a transaction's result code, message and extra
 * AuthProcessExtInfo details.
 */
package com.cytavel.facebundle.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Every field starts as null until it is set.
 */
@ActionValue("bio.auth.process")
class AuthProcessRequest(
): BaseApiModel() {
    // 事务id
    var transactionId: String? = null
    // 是否认证通过 0 认证失败 1 认证成功
    var code: Int?= null
    // 认证信息
    var msg: String?= null
    // 认证填充信息
    var extInfo: AuthProcessExtInfo?= null
}
