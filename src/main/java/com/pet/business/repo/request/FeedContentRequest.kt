/*
 * Request for the feed-content action; it carries only the location fields inherited from
 * PetApiModel.
 */
package com.pet.business.repo.request

import com.cytavel.networking.http.core.ActionValue
import com.pet.business.repo.model.PetApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue(value = "pet.user.app.my.feedContent")
@JsonIgnoreProperties(ignoreUnknown = true)
class FeedContentRequest : PetApiModel() {
}
