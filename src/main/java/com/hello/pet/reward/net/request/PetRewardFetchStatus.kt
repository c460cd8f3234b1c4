/*
 * Request body for the action pet.user.task.getTaskReward, sending the user id and the user task
 * record id; unknown JSON properties are ignored.
 */
package com.hello.pet.reward.net.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.task.getTaskReward")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetRewardFetchStatus : PetLiveFeedApiModel() {
    /**
     * 用户id
     */
    var userId: String? = null
    /**
     * 用户任务记录id
     */
    var taskRecordId: String? = null
}
