/*
 * Reward amount and description; the amount defaults to 0 rather than null.
 */
package com.hello.pet.reward.net.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UserReward {
    var userRewardNum: Int? = 0
    var userRewardDesc: String? = null
}
