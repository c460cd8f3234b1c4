/*
 * Request built from a paxJourneyGuid with integer type and journeyType codes, plus inherited
 * location and area fields.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("taxi.safe.saveCallPoliceInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
class SaveCallPoliceRequest(
    val paxJourneyGuid: String,
    val type: Int,
    val journeyType: Int
) : SCCommonApiModel()
