/*
 * Request for the cat house recommend-list action, with no fields beyond those inherited from
 * PetApiModel.
 */
package com.pet.business.repo.request

import com.cytavel.networking.http.core.ActionValue
import com.pet.business.repo.model.PetApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.catHouse.recommendList")
@JsonIgnoreProperties(ignoreUnknown = true)
class RecommendPetHouseRequest : PetApiModel()
