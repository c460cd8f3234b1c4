/*
 * Request body for the user.award.record action, with paging fields preset to direction -1,
 * reference time 0 and limit 20.
 */
package com.cytavel.userbundle.business.redpacket.detail.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.award.record")
class RedPacketDetailAction: BaseApiModel() {
    var direction = -1
    var referenceTime = 0L
    var limit = 20
}
