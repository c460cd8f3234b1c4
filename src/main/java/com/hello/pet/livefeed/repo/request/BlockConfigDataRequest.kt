package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 预设房间信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getConfigV2")
class BlockConfigDataRequest(var userId: String = "") : PetLiveFeedApiModel()
