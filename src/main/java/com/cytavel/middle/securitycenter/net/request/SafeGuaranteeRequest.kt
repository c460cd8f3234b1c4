/*
 * Request keyed by one paxJourneyGuid; Jackson ignores unknown properties when reading this type,
 * and location fields are inherited.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("com.cytavel.ecosafe.getSafeGuaranteeInfoForSafe")
@JsonIgnoreProperties(ignoreUnknown = true)
class SafeGuaranteeRequest(
    val paxJourneyGuid: String,
) : SCCommonApiModel()
