/*
 * Runs the reward task network calls on the global coroutine scope. Each call builds its request
 * using the current user's ID, awaits the Retrofit call, and hands the data, or null on failure,
 * to its callback on the UI thread. requestRewardTaskInfo creates a task and returns its data.
 * fetchRewardStatusInfo then polls that task's status. Polling is controlled by the mutable
 * retryCount and canRetry fields, which callers share with this object.
 */
package com.hello.pet.reward.net

import com.alibaba.fastjson.JSON
import com.hello.pet.reward.PetRewardVideo
import com.hello.pet.reward.net.request.PetRewardCreateTask
import com.hello.pet.reward.net.request.PetRewardFetchStatus
import com.hello.pet.reward.net.response.PetRewardCreateTaskResponse
import com.hello.pet.reward.net.response.PetRewardFetchTaskStatusResponse
import com.hello.pet.reward.utils.PetRewardUtils
import com.hello.pet.support.config.PetBaseConfig
import com.hello.pet.support.scope.PetGlobalScope
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * describe : 宠物激励视频网络请求
 *
 */

class PetRewardDataService {

    /**
     * Counts status re-queries across calls; nothing in this class resets it, so later polls start
     * from the current count.
     */
    var retryCount: Int = 0

    /**
     * When false, a status of "3" is handed straight to the callback instead of being polled
     * again.
     */
    var canRetry: Boolean = true

    /**
     * Set when a task request starts; the video clears it when the ad is closed.
     */
    var isFetching: Boolean = false

    /**
     * 获取领取信息
     */
    fun fetchRewardStatusInfo(userTaskId: String?, callback: (data: PetRewardFetchTaskStatusResponse?) -> Unit) {
        PetGlobalScope.launch {
            val petRewardService = PetRewardNetClient.createPetRewardService()
            val fetchiStatus = PetRewardFetchStatus().apply {
                taskRecordId = userTaskId
                userId = PetRewardUtils.getMiaowaId(PetBaseConfig.appContext)
            }
            // Each retry recurses into fetchRewardStatusInfo, which launches a new coroutine and
            // builds a fresh service and request.
            val response = petRewardService.fetchTaskStatus(fetchiStatus).await()
            if (response.isSuccess) {
                Logger.debugTagged("激励视频","获取奖励信息：${JSON.toJSON(response.data)}")
                // 状态为 "3" 时每 2 秒重新查询，最多重试到次数超过 3
                if (response.data?.status == "3" && retryCount <= 3 && canRetry) {
                    delay(2000L)
                    retryCount++
                    fetchRewardStatusInfo(userTaskId,callback)
                } else {
                    PetRewardVideo.runOnUIThread {
                        callback(response.data)
                    }
                }
            } else {
                PetRewardVideo.runOnUIThread {
                    callback(null)
                }
            }
        }
    }

    /**
     * 请求激励视频任务信息
     */
    fun requestRewardTaskInfo(callBack: (data: PetRewardCreateTaskResponse?) -> Unit) {
        // Set before the coroutine is launched, so the flag is already true when this method
        // returns.
        isFetching = true
        PetGlobalScope.launch {
            val petRewardService = PetRewardNetClient.createPetRewardService()
            val createTask = PetRewardCreateTask().apply {
                userId = PetRewardUtils.getMiaowaId(PetBaseConfig.appContext)
                // Every created task uses task ID 1.
                taskId = 1
            }
            val response = petRewardService.createTask(createTask).await()
            if (response.isSuccess) {
                Logger.debugTagged("激励视频","新创建任务---${response.data?.userTaskId}")
                PetRewardVideo.runOnUIThread {
                    callBack(response.data)
                }
            } else {
                PetRewardVideo.runOnUIThread {
                    callBack(null)
                }
            }
        }
    }

}
