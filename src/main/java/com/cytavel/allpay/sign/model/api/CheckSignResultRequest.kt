package com.cytavel.allpay.sign.model.api

import com.cytavel.allpay.base.model.api.BasePayApiModel
import com.cytavel.networking.http.core.ActionValue

/**
 * Request for action user.sign.record, sending the scenes whose sign records are queried; the list
 * defaults to empty.
 */
@ActionValue("user.sign.record")
class CheckSignResultRequest : BasePayApiModel() {
    var sceneList: List<String> = emptyList()
}
