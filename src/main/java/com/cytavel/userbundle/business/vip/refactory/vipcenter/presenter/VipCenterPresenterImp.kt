/*
 * Loads and refreshes a VIP center screen: every method fetches data over the network in a
 * coroutine and passes the results to the view. loadVipInfo sends six requests at once and waits
 * for all of them. It then stores the property list in `properties` and merges property statuses
 * into it. loadProperties reuses that shared list, but it waits to run until the loadVipInfo job
 * held in badgeJob has finished. receiveTask and receiveReward post an action, refresh the
 * surprise tasks through loadSurpriseTasks on success, and show the response message on failure.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.vip.UserInfoService
import com.cytavel.userbundle.business.vip.model.api.UserInfoRequest
import com.cytavel.userbundle.business.vip.refactory.api.VipService
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyStatusEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.GUserPropertyStatusRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.GrowTaskRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.ReceiveRewardRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.ReceiveTaskRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.SurpriseTasksRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserLevelRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserPropertyRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VipCenterPresenterImp(context: Context, val view: VipCenterPresenter.View) :
    AbstractPresenter(context, view), VipCenterPresenter {

    /**
     * Holds the list from the last successful properties fetch in loadVipInfo and stays null until
     * then. applyPropertyStatuses changes its entries in place rather than replacing them.
     */
    private var properties: List<PropertyEntity>? = null
    /**
     * Holds the job from the latest loadVipInfo call, which loadProperties checks before fetching.
     */
    private var badgeJob: Job? = null

    /**
     * Builds a map from propGuid to status, then copies the status fields onto each property with
     * a matching guid. Entries with a null guid on either side are skipped. If two statuses share
     * a guid, the later one wins. Properties without a match keep their old values, and nothing
     * happens while properties is null.
     */
    private fun applyPropertyStatuses(response: HiResponse<List<PropertyStatusEntity>>) {
        val map = hashMapOf<String, PropertyStatusEntity>()
        response.data?.forEach {
            map[it.propGuid ?: return@forEach] = it
        }

        properties?.forEach {
            // Inside apply, bare names such as propCornerMark read from the status, while `it` is
            // the property, so each line copies from the status to the property.
            map[it.propGuid ?: return@forEach]?.apply {
                it.badgeTitle = propCornerMark
                it.giftStatus = giftStatus
                it.giftReceivedBtnTitle = giftReceivedBtnTitle
                it.giftCanReceiveBtnTitle = giftCanReceiveBtnTitle
                it.actionStatus = actionStatus
                it.propType = propType
            }
        }
    }

    override fun loadVipInfo() {
        view.showLoading()
        // All six async calls start before any await, so the requests run concurrently. The order
        // of the awaits only decides when results are read, and the view is updated after all six
        // have returned.
        badgeJob = coroutine.launch {
            val job1 = coroutine.async {
                UserNetClient.instance.createPlatformService(VipService::class.java)
                    .fetchUserLevel(UserLevelRequest()).await()
            }
            val job2 = coroutine.async {
                UserNetClient.instance.createPlatformService(VipService::class.java)
                    .fetchUserProperties(UserPropertyRequest()).await()
            }
            val job3 = coroutine.async {
                UserNetClient.instance.createPlatformService(VipService::class.java)
                    .fetchDailyTasks(GrowTaskRequest()).await()
            }
            val userInfoJob = coroutine.async {
                UserNetClient.instance.createPlatformService(UserInfoService::class.java)
                    .getUserInfo(UserInfoRequest()).await()
            }
            val statusJob = coroutine.async {
                UserNetClient.instance.createPlatformService(VipService::class.java)
                    .fetchPropertyStatus(GUserPropertyStatusRequest()).await()
            }
            val surpriseJob = coroutine.async {
                UserNetClient.instance.createPlatformService(VipService::class.java)
                    .fetchSurpriseTasks(SurpriseTasksRequest()).await()
            }

            val levelResponse = job1.await()
            val propertiesResponse = job2.await()
            val dailyTasksEntity = job3.await()
            val surpriseTasksEntity = surpriseJob.await()
            val userInfoResponse = userInfoJob.await()
            val statusResponse = statusJob.await()

            // 隐藏加载UI
            view.hideLoading()
            // properties is replaced only on success. After a failed fetch, the older list, or
            // null, stays in place and receives the statuses below.
            if (propertiesResponse.isSuccess()) {
                properties = propertiesResponse.data
            }

            // This must follow the properties assignment so that statuses merge into the newly
            // fetched list.
            if (statusResponse.isSuccess()) {
                applyPropertyStatuses(statusResponse)
            }

            if (userInfoResponse.isSuccess()) {
                view.showUserInfo(userInfoResponse.data)
            }

            // Level data gets the user info only when both requests succeeded. showUserLevel is
            // still called either way and may receive null level data.
            if (levelResponse.isSuccess() && userInfoResponse.isSuccess())
                levelResponse.data?.userInfo = userInfoResponse.data
            // 显示用户等级
            view.showUserLevel(levelResponse.data, properties)
            // A tab counts only when its request succeeded and returned at least one task. For
            // example, a successful response with an empty list gives false, so that list is not
            // shown.
            val isNewTaskSuccess = dailyTasksEntity.isSuccess() && dailyTasksEntity.data.isNotEmpty()
            val isNewSurpriseTaskSuccess = surpriseTasksEntity.isSuccess() && surpriseTasksEntity.data.isNotEmpty()
            view.showTaskTabs(isNewTaskSuccess, isNewSurpriseTaskSuccess)
            if (isNewTaskSuccess) {
                // 显示用户任务列表
                view.showDailyTasks(dailyTasksEntity.data)
            }
            if (isNewSurpriseTaskSuccess) {
                view.showSurpriseTasks(surpriseTasksEntity.data)
            }
        }
    }

    override fun receiveTask(taskGuid: String) {
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(VipService::class.java)
                .receiveTask(ReceiveTaskRequest(taskGuid)).await()
            if (response.isSuccess()) {
                loadSurpriseTasks()
            } else {
                view.showError(response.msg)
            }
        }
    }

    override fun loadProperties() {
        // Fetches only when loadVipInfo has never launched, or when its load has completed.
        if (badgeJob == null || badgeJob?.isCompleted == true) {
            coroutine.launch {
                val statusResponse = UserNetClient.instance.createPlatformService(VipService::class.java)
                    .fetchPropertyStatus(GUserPropertyStatusRequest()).await()
                if (statusResponse.isSuccess()) {
                    applyPropertyStatuses(statusResponse)
                    // This may pass null if loadVipInfo has not stored any properties yet.
                    view.showProperties(properties)
                }
            }
        }
    }

    override fun receiveReward(taskGuid: String) {
        coroutine.launch {
            val call = UserNetClient.instance.createPlatformService(VipService::class.java)
                .receiveReward(ReceiveRewardRequest(taskGuid)).await()
            if (call.isSuccess()) {
                // The reward is shown only when prizeList is non-null and non-empty. The surprise
                // tasks are refreshed after any successful claim.
                if (call.data.prizeList?.isNotEmpty() == true) {
                    view.showSurpriseReward(call.data)
                }
                loadSurpriseTasks()
            } else {
                view.showError(call.msg)
            }
        }
    }

    /**
     * A failed response is dropped without calling showError, unlike in receiveTask and
     * receiveReward.
     */
    override fun loadSurpriseTasks() {
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(VipService::class.java)
                .fetchSurpriseTasks(SurpriseTasksRequest()).await()
            if (response.isSuccess()) {
                view.showSurpriseTasks(response.data)
            }
        }
    }

}
