package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The user's coin (小黄瓜) balance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.my.coinInfo")
class UserCoinInfoRequest : PetLiveFeedApiModel()
