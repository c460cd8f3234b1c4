/*
 * Request model for the protocol.change.notice action; each instance reads the location manager's
 * city and ad codes once, when it is constructed.
 */
package com.cytavel.userbundle.business.userprotocol.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * @action protocol.change.notice
 * @title 用户协议更新通知
 */
@ActionValue("protocol.change.notice")
class ProtocolChangeAction : BaseApiModel() {
    var cityCode: String? = LocationManager.getInstance().cityCode
    var adCode: String? = LocationManager.getInstance().adCode
}
