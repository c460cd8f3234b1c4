/*
 * Loads growth score history one page at a time into a list kept by the presenter. Each load call
 * requests the page after the last entry already held, appends the result, and sends the view the
 * whole accumulated list and the hasMore flag. Only a successful response changes the list or
 * reaches the view.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.vip.refactory.api.VipService
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.MissionScoreListEntity
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.api.GrowthBillRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VipScorePresenterImp(context: Context, val view: VipScorePresenter.View) :
    AbstractPresenter(context, view), VipScorePresenter {

    /**
     * Lives for the presenter's lifetime, so pages keep accumulating across load calls.
     */
    private val scoreList = MissionScoreListEntity(arrayListOf())
    private var loadJob: Job? = null
    override fun load() {
        // An earlier unfinished job is cancelled so only one request per cursor appends its page.
        loadJob?.cancel()
        loadJob = coroutine.launch {
            // The cursor is read when the coroutine runs, from the entries appended by earlier
            // loads.
            val requestInfo = GrowthBillRequest(scoreList.getLastId())
            val resultResponse =
                UserNetClient.createPlatformService(VipService::class.java)
                    .fetchGrowthBill(requestInfo)
                    .await()
            if (resultResponse.isSuccess) {
                val result = resultResponse.data
                scoreList.addList(result)
                scoreList.hasMore = result.hasMore
                // The full accumulated list is sent, not just the page that just arrived.
                view.showMissionScores(scoreList.pageData)
                view.showHasMore(scoreList.hasMore)
            }
        }
    }

}
