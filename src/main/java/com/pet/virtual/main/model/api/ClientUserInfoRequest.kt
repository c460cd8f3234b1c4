package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Both ids are nullable; a null viewUserId is sent as is.
 */
@ActionValue(value = "pet.user.app.my.getUserInfoByUserId")
class ClientUserInfoRequest(
    var userId: String? = null,
    var viewUserId: String? = null
) : BaseApiModel()
