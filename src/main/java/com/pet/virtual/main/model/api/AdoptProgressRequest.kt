package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Asks how far [userId]'s cat adoption has got.
 */
@ActionValue(value = "pet.user.app.adoptProgress")
class AdoptProgressRequest(
    var userId: String? = null
) : BaseApiModel()
