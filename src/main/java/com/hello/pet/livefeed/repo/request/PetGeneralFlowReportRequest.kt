/*
 * Info-flow report sent as pet.user.info.flow.generalReport; its fields match
 * PetGeneralReportRequest except that it has no modalName.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.info.flow.generalReport")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetGeneralFlowReportRequest : PetLiveFeedApiModel() {
    /**
     * All six fields are nullable and start null.
     */
    var businessId: String? = null
    var businessType: Int? = null
    var catHouseId: String? = null
    var messageCode: Int? = null
    var noticeId: String? = null
    var userId: String? = null
}
