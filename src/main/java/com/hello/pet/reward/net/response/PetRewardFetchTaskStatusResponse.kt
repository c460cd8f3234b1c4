/*
 * Response carrying a status string and an optional UserReward; unknown JSON fields are ignored.
 */
package com.hello.pet.reward.net.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 激励视频任务响应
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PetRewardFetchTaskStatusResponse {
    var userReward: UserReward? = null
    var status: String? = null
}
