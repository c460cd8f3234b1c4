/*
 * Request body for getRedPacketWithdrawDetail, carrying optional city and area codes that stay
 * null unless the caller sets them.
 */
package com.cytavel.userbundle.business.redpacket.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.award.withdrawDetail")
class RedPacketWithdrawDetailRequest : BaseApiModel() {
    var cityCode: String? = null
    var adCode: String? = null
}
