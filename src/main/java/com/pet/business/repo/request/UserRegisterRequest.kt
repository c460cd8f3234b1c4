/*
 * Request for the user-register action, adding a nullable mobile string and nullable Int openId,
 * nickname and profilePhoto fields, all null until set, to the inherited location fields.
 */
package com.pet.business.repo.request

import com.cytavel.networking.http.core.ActionValue
import com.pet.business.repo.model.PetApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.user.userRegister")
@JsonIgnoreProperties(ignoreUnknown = true)
class UserRegisterRequest : PetApiModel() {


    /**
     * 手机号
     */
    var mobile: String? = null

    /**
     * openId
     */
    var openId: Int? = null

    /**
     * 昵称
     */
    var nickname: Int? = null

    /**
     * 头像
     */
    var profilePhoto: Int? = null
}
