/*
 * Request body for the bio.auth.appAnt.init action, carrying a transaction id and a meta info
 * string.
 */
package com.cytavel.facebundle.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("bio.auth.appAnt.init")
class AuthAppAntInitRequest(
    // 事务id
    var transactionId: String? = null,
    // 蚂蚁meta info
    var metaInfo: String? = null
): BaseApiModel()
