/*
 * Request body for transferToBalance; the amount is sent as a String, the same type RedPacketInfo
 * uses for amounts.
 */
package com.cytavel.userbundle.business.redpacket.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.award.toBalance")
class RedPacketToBalanceRequest(var amount: String) : BaseApiModel()
