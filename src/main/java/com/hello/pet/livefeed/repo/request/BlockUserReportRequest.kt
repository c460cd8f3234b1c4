/*
 * Report request carrying four string fields, userId, catHouseId, reportedId and message, that all
 * start empty and are filled by the caller.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 举报user:
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.facade.live.reportSpeak")
class BlockUserReportRequest : PetLiveFeedApiModel() {
    var userId: String = ""
    var catHouseId: String = ""
    var reportedId: String = ""
    var message: String = ""
}
