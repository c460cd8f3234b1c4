package com.pet.virtual.main.model.api

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

/**
 * Extends PetLiveFeedApiModel, not BaseApiModel.
 */
@ActionValue(value = "pet.social.app.follow.recommendPageList")
class GuestRecommendRequest : PetLiveFeedApiModel() {
    var userId: String? = null
    var followeeUserId: String? = null
}
