package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 获取全局用户信息 of the logged-in user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.my.globalUserData")
class UserGlobalDataRequest : PetLiveFeedApiModel()
