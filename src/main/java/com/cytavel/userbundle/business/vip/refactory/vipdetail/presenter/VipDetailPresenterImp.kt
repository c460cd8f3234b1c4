/*
 * Loads the user's current VIP level and the next level to reach, and hands both to the view. If
 * the launching activity's intent carries a parcelable "level", that level is shown directly and
 * only the next level is requested; otherwise both are fetched over the network. Requests run in
 * the coroutine scope from AbstractPresenter. A failed response passes its message to showError
 * instead of a level.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter

import android.app.Activity
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.vip.refactory.api.VipService
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserLevelRequest
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.api.NextReachLevelRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class VipDetailPresenterImp(val activity: Activity, val view: VipDetailPresenter.View) :
    AbstractPresenter(activity, view), VipDetailPresenter {
    override fun load() {
        // Null when the intent has no extras or no "level" entry, which sends load down the
        // network path.
        val currentLevel: UserLevelEntity? = activity.intent.extras?.getParcelable("level")
        if (currentLevel == null) {
            loadLevelsFromNet()
        } else {
            // launch returns without waiting for the request, so the current level from the intent
            // is handed to the view without waiting for the next level.
            loadNextLevel()
            view.showCurrentLevel(currentLevel)
        }
    }

    private fun loadNextLevel() {
        coroutine.launch {
            val resultResponse =
                UserNetClient.createPlatformService(VipService::class.java)
                    .fetchNextReachLevel(NextReachLevelRequest())
                    .await()
            if (resultResponse.isSuccess) {
                val info = resultResponse.data
                view.showNextLevel(info)
            } else {
                view.showError(resultResponse.msg)
            }
        }
    }

    private fun loadLevelsFromNet() {
        coroutine.launch {
            val resultCurrentLevel =
                UserNetClient.createPlatformService(VipService::class.java)
                    .fetchUserLevel(UserLevelRequest())
                    .await()
            // Awaited only after the first request finishes, so the two requests run one after
            // another. Neither result reaches the view until both have returned.
            val resultNextLevel =
                UserNetClient.createPlatformService(VipService::class.java)
                    .fetchNextReachLevel(NextReachLevelRequest())
                    .await()
            if (resultCurrentLevel.isSuccess) {
                // A successful response with null data shows nothing and reports no error.
                resultCurrentLevel.data?.let {
                    view.showCurrentLevel(it)
                }
            } else {
                view.showError(resultCurrentLevel.msg)
            }
            // Checked separately from the current level, so one request can fail and the other
            // still show. If both fail, showError is called twice.
            if (resultNextLevel.isSuccess) {
                val info = resultNextLevel.data
                view.showNextLevel(info)
            } else {
                view.showError(resultNextLevel.msg)
            }
        }
    }
}
