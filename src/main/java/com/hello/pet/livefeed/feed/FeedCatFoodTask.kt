/*
 * Sends one cat-food feeding request for a house and feeds the server reply back into
 * PetFeedManager. run builds the request from the constructor values and the current time, asks
 * the manager whether video recording applies, and sets the manager's feed type. It then suspends
 * until the network call returns. A successful reply that carries data turns feeding off globally
 * and passes the status and record id to handleFeedResult. Failed replies go either to the
 * no-money path or to an error message.
 */
package com.hello.pet.livefeed.feed

import com.hello.pet.livefeed.repo.request.UserFeedCatFoodRequest
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.hello.petplayer.ubt.PetUbtUtils
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger

/**
 * 投喂任务
 */
internal class FeedCatFoodTask(
    private val houseId: String,
    private val feedQuantity: Int,
    private val blockCode: String,
    private val feedSource: Int,
    private val isMockFeed: Int,
    private val feedType: Int,
    private val mgr: PetFeedManager
) {
    suspend fun run() {
        // 发起投喂请求
        val request =
            UserFeedCatFoodRequest()
                .apply {
                    this.id = houseId
                    this.feedQuantity = this@FeedCatFoodTask.feedQuantity
                    this.blockCode = this@FeedCatFoodTask.blockCode
                    this.feedSource = this@FeedCatFoodTask.feedSource
                    this.mockFeed = this@FeedCatFoodTask.isMockFeed
                    this.feedType = this@FeedCatFoodTask.feedType
                    this.timestamp = System.currentTimeMillis()
                }
        // When getFeedContent returns null, recordVideoFlag on the request is left untouched.
        mgr.getFeedContent()?.run {
            request.recordVideoFlag = mgr.isVideoRecordEnabled(recordVideoFlag == true)
        }
        // A feedType of 0 sets the manager's type to 1, and any other value sets it to 10. For
        // example, feedType 2 gives 10.
        if (request.feedType == 0) {
            mgr.setFeedType(1)
        } else {
            mgr.setFeedType(10)
        }

        val result = mgr.getFeedService().feedUserCatFood(request).await()
        Logger.debugTagged("feed", "goFeedCatFood = ${result.isSuccess()}, data = ${result.data}")
        PetUbtUtils.tackEvent("投喂接口返回结果" + "-")

        if (result.isResponseSuccess()) {
            result.data?.let { it1 ->
                val recordId = it1.recordId
                val status = it1.status
                PetFeedManager.setGlobalFeedDisabled(true)
                // The record id is kept only when recording was asked for on this request.
                if (request.recordVideoFlag == true) {
                    mgr.setRecordId(recordId)
                }
                mgr.handleFeedResult(status,  "", recordId, feedType, mgr.getBlockRoomData(), result.msg)
            }
        } else {
            // Code 4002 closes the top alert and then takes the no-feed-money path. Any other
            // failure shows the server message.
            if (result.code == 4002) {
                mgr.dismissTopAlert()
                mgr.noFeedMoneySafe()
            } else {
                mgr.showFeedErrorMessage(result.msg)
            }
        }
    }
}
