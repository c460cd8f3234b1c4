package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Reports that a chat video message of a live room was shared; businessId is the message id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.chat.videoShareReport")
class PetLiveMsgVideoShareReportRequest : PetLiveFeedApiModel() {
    var businessId: String = ""
}
