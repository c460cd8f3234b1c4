package com.hello.pet.reward.net.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 关闭激励视频任务: closes one user task that was created but not finished.
 */
@ActionValue("pet.user.task.closeUserTask")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetRewardCloseTask : PetLiveFeedApiModel() {
    /**
     * 用户id
     */
    var userId: String? = null
    /**
     * 用户任务记录id
     */
    var taskRecordId: String? = null
}
