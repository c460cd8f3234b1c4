/*
 * Request body for confirmCanOpen, naming one passenger journey by its guid.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue

@ActionValue("com.cytavel.ecosafe.soundStatusInJourney")
class ConfirmCanOpenRequest(

        val paxJourneyGuid: String
) : SCCommonApiModel()
