/*
 * Request for the accessLiveStream action; every field is nullable and starts null, so callers set
 * only what they need.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.facade.accessLiveStream")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetFlowPictureVideoEnterRequest : PetLiveFeedApiModel() {

    var businessId : String?=null
    
    var deviceId : String?=null

    /**
     * Stream type code, null when unset.
     */
    var streamType : Int?=null

    var type : Int?=null
    
    var userId : String?=null

}
