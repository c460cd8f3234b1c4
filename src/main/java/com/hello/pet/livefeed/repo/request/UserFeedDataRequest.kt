package com.hello.pet.livefeed.repo.request

import com.hello.pet.livefeed.dataservice.model.BlockCacheModel
import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 吸猫: the dynamic part (likes, comments) of a picture or video block. id is the block (feed) id; catHouseId is the house of that block as the
 * data-loader cache (serviceKey -> block id -> cache entry) holds it, when any service cached it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getUserFeedData")
class UserFeedDataRequest(
    serviceCache: Map<String, Map<String, BlockCacheModel>>,
    var id: String = ""
) : PetLiveFeedApiModel() {
    var catHouseId: String? = serviceCache.values.firstNotNullOfOrNull { it[id]?.data?.catHouseId }
}
