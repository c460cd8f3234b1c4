/*
 * Request body for getRedPacketInfo, with no fields beyond its user.award.info action.
 */
package com.cytavel.userbundle.business.redpacket.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.award.info")
class RedPacketRequest : BaseApiModel()
