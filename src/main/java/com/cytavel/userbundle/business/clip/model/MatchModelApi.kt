/*
 * Request body for PincodeService.match, holding a command and channel id, tagged with an
 * ActionValue action name.
 */
package com.cytavel.userbundle.business.clip.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("common.helloCommand.match")
data class MatchModelApi(

        val command: String? = "",

        val channelId: String? = null

) : BaseApiModel()
