/*
 * Request body for bio.auth.callback, sending a transaction id and an optional ResponseData.
 */
package com.cytavel.facebundle.model.api

import com.cytavel.facebundle.model.ResponseData
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * transactionId defaults to empty and cannot be null.
 */
@ActionValue("bio.auth.callback")
class AuthCallbackRequest(
): BaseApiModel() {
    // 事务id
    var transactionId: String = ""
    // api返回的数据
    var responseData: ResponseData? = null
}
