/*
 * Request model for fetching user info, where userId defaults to null rather than empty.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.app.my.getUserInfo")
class UserInfoRequest(var userId: String? = null) : BaseApiModel() {

}
