/*
 * General report for the pet.user.app.generalReport action, holding business, cat house, message,
 * modal, notice and user fields, all nullable.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.generalReport")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetGeneralReportRequest : PetLiveFeedApiModel() {

    var businessId: String? = null

    var businessType: Int? = null

    var catHouseId: String? = null

    var messageCode: Int? = null

    /**
     * Only this report class carries modalName, unlike the info-flow report.
     */
    var modalName: String? = null

    var noticeId: String? = null

    var userId: String? = null

}
