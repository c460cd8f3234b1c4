package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 给猫加猫粮: feeds feedQuantity portions of cat food to the cat house id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.feedCatFood")
class UserFeedCatFoodRequest : PetLiveFeedApiModel() {
    var id: String = ""
    var feedQuantity: Int = 0
    var blockCode: String = ""
    var feedSource: Int = 0
    var mockFeed: Int = 0
    var feedType: Int = 0
    var timestamp: Long = 0
    /** Ask the house to record a video of this feeding. */
    var recordVideoFlag: Boolean? = null
}
