package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Defaults ask for page 1 with 10 items; ids and coordinates default to empty strings, not null.
 */
@ActionValue(value = "pet.user.app.cathouseSubscribes")
class UserCatSubscribeListRequest(
    var curPage: Int = 1,
    var pageSize: Int = 10,
    var userId: String? = "",
    var viewId: String? = "",
    var longitude: String? = "",
    var latitude: String? = "",
) : BaseApiModel()
