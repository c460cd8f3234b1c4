package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "pet.user.app.remindAdoptPet")
class RemindAdoptRequest : BaseApiModel() {
    /**
     * Defaults to an empty string rather than null.
     */
    var remindedUserId: String? = ""
}
