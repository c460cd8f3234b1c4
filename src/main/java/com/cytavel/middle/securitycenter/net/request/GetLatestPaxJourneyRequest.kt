/*
 * Request body for getLatestPaxJourney, where journeyType selects which kind of journey to look
 * up.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("taxi.passenger.latestDriverInfoOfPax")
@JsonIgnoreProperties(ignoreUnknown = true)
class GetLatestPaxJourneyRequest(
        val journeyType: Int
) : SCCommonApiModel()
