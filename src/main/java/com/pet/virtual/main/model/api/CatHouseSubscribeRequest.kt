package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue(value = "pet.user.app.home.subscribeCatHouse")
@JsonIgnoreProperties(ignoreUnknown = true)
class CatHouseSubscribeRequest : BaseApiModel() {
    /**
     * The field name is all lowercase and is serialized exactly as written, so renaming it changes
     * the key sent.
     */
    var cathouseid: String? = null
}
