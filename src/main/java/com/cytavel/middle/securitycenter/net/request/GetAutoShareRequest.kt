/*
 * Request body for getAutoShareInfo, where journeyType selects which journey kind's auto-share
 * setting is read.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("taxi.usercenter.autoshare.info")
@JsonIgnoreProperties(ignoreUnknown = true)
class GetAutoShareRequest(
        var journeyType: Int
) : SCCommonApiModel()
