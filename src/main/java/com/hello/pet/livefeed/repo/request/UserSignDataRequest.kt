package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 获取用户签名 (sign-in data) of the given type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.my.signData")
class UserSignDataRequest : PetLiveFeedApiModel() {
    var type: Int? = null
}
