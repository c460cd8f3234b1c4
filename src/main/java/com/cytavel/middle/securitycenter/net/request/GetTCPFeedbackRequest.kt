/*
 * Request body for getTcpFeedback. All three fields are nullable, and it has no SCCommonApiModel
 * base.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue

@ActionValue("eco.getTCPFeedback")
class GetTCPFeedbackRequest(
        //唯一标识符
        val paxJourneyGuid: String?,
        val tcpCode: String?,
        val recordStatus: Boolean?
)
