/*
 * Reports a cat house feeding result to the feedResult action; both id and recordId default to
 * empty strings, not null.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 猫屋投喂结果上报
 * */
@ActionValue("pet.user.app.home.feedResult")
@JsonIgnoreProperties(ignoreUnknown = true)
class FeedResultRequest : PetLiveFeedApiModel() {

    var id: String = ""

    var recordId: String = ""

}
