/*
 * Drives a medal ranking screen. One request fetches the ranking summary for a user and city, and
 * paged requests fetch the ranking entries for a city. fromIndex holds the next offset and is
 * advanced by the page size after each successful page, so both initRankingList(cityCode) and
 * loadMoreRankingList continue from it. Results, the end-of-list flag and the two failure flags
 * are posted as LiveData values on the main thread.
 */
package com.cytavel.userbundle.business.medal.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.medal.model.api.MedalRankingInfoRequest
import com.cytavel.userbundle.business.medal.model.api.MedalRankingListRequest
import com.cytavel.userbundle.business.medal.model.entity.MedalRankingInfo
import com.cytavel.userbundle.business.medal.model.entity.MedalRankingListItem
import com.cytavel.userbundle.business.medal.service.MedalService
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

class MedalRankingViewModel : ViewModel() {

    /**
     * Default page size, used when callers don't pass one.
     */
    private var pageSize = 20

    /**
     * Offset of the next page, changed only by successful list responses.
     */
    private var fromIndex = 0

    var rankingInfoData = MutableLiveData<MedalRankingInfo>()

    var rankingListData = MutableLiveData<ArrayList<MedalRankingListItem>>()

    var loadMoreEndData = MutableLiveData<Boolean>()

    var loadMoreFailData = MutableLiveData<Boolean>()

    var netErrorData = MutableLiveData<Boolean>()

    fun initRankingInfo(userId: String, cityCode: String) {
        UserNetClient.createPlatformService(MedalService::class.java)
                .getMedalRankingInfo(MedalRankingInfoRequest().apply {
                    this.userNewId = userId
                    this.cityCode = cityCode
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<MedalRankingInfo>() {
                    override fun onApiSuccess(hiResponse: HiResponse<MedalRankingInfo>) {
                        super.onApiSuccess(hiResponse)
                        rankingInfoData.value = hiResponse.data
                    }
                })
    }

    fun initRankingList(cityCode: String) {
        initRankingList(cityCode, pageSize, fromIndex)
    }

    /**
     * Inside the observer, the names pageSize and fromIndex refer to these parameters, not to the
     * fields. The stored offset therefore advances by the size actually requested.
     */
    fun initRankingList(cityCode: String, pageSize: Int, fromIndex: Int) {
        UserNetClient.createPlatformService(MedalService::class.java)
                .getMedalRankingList(MedalRankingListRequest().apply {
                    this.cityCode = cityCode
                    this.pageSize = pageSize.toString()
                    this.fromIndex = fromIndex.toString()
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<ArrayList<MedalRankingListItem>>() {
                    override fun onApiSuccess(hiResponse: HiResponse<ArrayList<MedalRankingListItem>>) {
                        super.onApiSuccess(hiResponse)
                        // Each page replaces the LiveData value, so observers receive one page at
                        // a time rather than an accumulated list.
                        rankingListData.value = hiResponse.data
                        // Advance the paging offset for the next load-more request
                        this@MedalRankingViewModel.fromIndex = this@MedalRankingViewModel.fromIndex + pageSize
                        // A short page marks the end. With pageSize 20, a reply of 13 items sets
                        // loadMoreEndData, while a reply of exactly 20 items leaves it unset.
                        if (hiResponse.data.isEmpty() || hiResponse.data.size < pageSize) {
                            loadMoreEndData.value = true
                        }
                    }

                    override fun onApiFailed(code: Int, msg: String?) {
                        super.onApiFailed(code, msg)
                        // A failure after the first page only fails the load-more, not the whole screen
                        (if (fromIndex > 0) loadMoreFailData else netErrorData).value = true
                    }
                })
    }

    /**
     * Requests the page at the stored offset, the same call that the one-argument initRankingList
     * makes.
     */
    fun loadMoreRankingList(cityCode: String) {
        initRankingList(cityCode, pageSize, fromIndex)
    }

}
