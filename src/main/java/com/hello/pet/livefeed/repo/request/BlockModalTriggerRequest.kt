/*
 * Request for the trigger pop action; both fields start empty and are set by the caller before
 * sending.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Jackson ignores JSON properties not declared here, so extra keys do not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.facade.common.triggerPop")
class BlockModalTriggerRequest : PetLiveFeedApiModel(){
    /**
     * 入场，123展示相同策略：根据需要定制 modalName:LIVE_ENTER
     */
    var modelName: String = ""

    /**
     * 猫屋id
     */
    var catHouseId: String = ""
}
