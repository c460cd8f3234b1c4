/*
 * Request body carrying a nullable event type and a timestamp string, tagged with an action value.
 */
package com.cytavel.atlas.business.portal.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.metric.eventMetric")
class StartEventRequest(
    var eventType: Int?,
    var timestamp: String?
) :  BaseApiModel()
