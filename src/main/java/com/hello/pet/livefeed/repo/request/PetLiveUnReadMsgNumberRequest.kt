package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Number of unread live-room messages of the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.chat.getUnReadMsgNumber")
class PetLiveUnReadMsgNumberRequest : PetLiveFeedApiModel()
