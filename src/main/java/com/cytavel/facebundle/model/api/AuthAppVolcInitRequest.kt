/*
 * Request body for bio.volc.init, carrying a transaction id and a provider name, both nullable.
 */
package com.cytavel.facebundle.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("bio.volc.init")
class AuthAppVolcInitRequest(
    // 事务id
    var transactionId: String? = null,
    // 服务商
    var provider: String? = null
): BaseApiModel()
