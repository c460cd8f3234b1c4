package com.cytavel.userbundle.business.userprotocol.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * @action protocol.change.confirm
 * @title 用户协议变更确认
 */
@ActionValue("protocol.change.confirm")
class ProtocolConfirmAction(
        val protocolGuid:String? = null,
        val startTime:String? = null) : BaseApiModel() {
}
