package com.hello.pet.reward.net.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 激励视频任务请求
 */
@ActionValue("pet.user.task.createUserTask")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetRewardCreateTask : PetLiveFeedApiModel() {
    /**
     * 用户id
     */
    var userId: String? = null
    /**
     * 任务id
     */
    var taskId: Int? = null
}
