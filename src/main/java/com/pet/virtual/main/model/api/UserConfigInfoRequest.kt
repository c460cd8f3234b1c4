package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * userId is nullable and defaults to null.
 */
@ActionValue(value = "pet.user.facade.getUserConfig")
class UserConfigInfoRequest(
    var userId: String? = null
) : BaseApiModel()
