/*
 * Request for the unread-number action, adding a nullable cat house id to the inherited location
 * fields.
 */
package com.pet.business.repo.request

import com.cytavel.networking.http.core.ActionValue
import com.pet.business.repo.model.PetApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.feed.getUnReadNumV2")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetUnReadMsgNumberRequest : PetApiModel() {
  var catHouseId:String?=null
}
