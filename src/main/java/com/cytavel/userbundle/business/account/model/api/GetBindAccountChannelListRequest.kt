/*
 * Channel-list request; guid and scene are non-null here, unlike the nullable scene in
 * BindCardRequest.
 */
package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("com.alphapay.withdraw.channelList")
data class GetBindAccountChannelListRequest(
    var guid: String = "",
    var scene: String = ""
):BaseApiModel()
