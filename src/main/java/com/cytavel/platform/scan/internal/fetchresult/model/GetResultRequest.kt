/*
 * Request model for the "user.sweep.mapping" action, carrying the scanned originalCode, which
 * defaults to empty.
 */
package com.cytavel.platform.scan.internal.fetchresult.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.sweep.mapping")
class GetResultRequest : BaseApiModel() {
    var originalCode: String = ""
}
