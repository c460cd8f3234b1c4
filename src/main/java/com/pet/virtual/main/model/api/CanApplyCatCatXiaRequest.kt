package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * ignoreUnknown lets this model deserialize even when extra fields are present.
 */
@ActionValue(value = "pet.provider.getProviderApplyAuth")
@JsonIgnoreProperties(ignoreUnknown = true)
class CanApplyCatCatXiaRequest : BaseApiModel() {
    var userId: String? = null
    var cityCode: String? = null
    /**
     * Coordinates are sent as strings, not numbers.
     */
    var longitude: String? = null
    var latitude: String? = null
}
