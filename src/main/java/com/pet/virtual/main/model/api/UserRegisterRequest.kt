/*
 * Registration request model with only a nullable mobile field, which is assigned after
 * construction.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.app.user.userRegister")
class UserRegisterRequest : BaseApiModel() {

    var mobile: String? = null
}
