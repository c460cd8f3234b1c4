package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Asks for the cat houses [userId] subscribes to.
 */
@ActionValue(value = "pet.user.app.cathouseSubscribes")
class SubscribeListRequest(
    var userId: String? = null
) : BaseApiModel()
