/*
 * Asks the getBackendConfig action for configuration, passing config type names in configType.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.home.getBackendConfig")
@JsonIgnoreProperties(ignoreUnknown = true)
class NewBackendConfigRequest : PetLiveFeedApiModel() {

    /**
     * Stays null until a caller fills it with type names.
     */
    var configType: Array<String>? = null
    
}
