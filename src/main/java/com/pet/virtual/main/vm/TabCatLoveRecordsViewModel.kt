/*
 * Pages through one user's care records from the user-relation data service and publishes each
 * outcome to observers as a pair of an action code and the raw response. refreshData asks for page
 * 1, and loadMore asks for the page after mCurPage. Both go through requestLoveCatRecords, which
 * updates the page and the load-more flag from each reply before running the caller's callback.
 * The callbacks then post the pair on listDataLiveData, whose code tells a refresh, a further page
 * and a failure of either call apart.
 */
package com.pet.virtual.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.virtual.main.model.api.CareRecordsRequest
import com.pet.virtual.main.model.entity.CareRecordsResp
import com.pet.virtual.main.service.IPetUserRelativeDataService

class TabCatLoveRecordsViewModel : ViewModel() {

    @JvmField
    val TAG = "TabCatLoveRecordsViewModel"

    companion object {
        /**
         * First element of every listDataLiveData pair; a failed refresh and a failed loadMore
         * both post ACTION_REFRESH_FAIL, along with whatever response came back.
         */
        const val ACTION_REFRESH = 0
        const val ACTION_LOAD_MORE_SUCCESS = 1
        const val ACTION_REFRESH_FROM_MANUAL = 2
        const val ACTION_REFRESH_FAIL = 3
    }

    /**
     * The cast throws while the ViewModel is being created if the registered service is absent or
     * does not implement IPetUserRelativeDataService.
     */
    private var userRelativeDataService: IPetUserRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService
    /**
     * Last page confirmed by a successful reply; because it starts at 0, a loadMore before any
     * refresh asks for page 1.
     */
    private var mCurPage = 0
    private var mPageSize = 10
    private val listDataLiveData = MutableLiveData<Pair<Int, CareRecordsResp?>>()
    private val enableLoadMoreLiveData = MutableLiveData<Boolean>(true)

    private fun requestLoveCatRecords(
        curPage: Int,
        userId: String,
        callback: (type: PetServiceResult, data: CareRecordsResp?) -> Unit
    ) {
        // The page number is recorded only when the call succeeds.
        // For example, refresh sets 1, a failed loadMore keeps 1, and the next loadMore asks for 2.
        val request = CareRecordsRequest().apply {
            this.curPage = curPage
            this.pageSize = mPageSize
            this.userId = userId
        }
        userRelativeDataService.requestLoveCatRecords(request) { type: PetServiceResult, data: CareRecordsResp? ->
            if (type == PetServiceResult.SUCCESS) {
                mCurPage = curPage
            }
            // Load more stays on only while a reply carries a non-empty records list; an empty
            // page or a null response turns it off until a later reply has records.
            enableLoadMoreLiveData.value = data?.records?.isNotEmpty() == true
            callback(type, data)
        }
    }

    fun getEnableLoadMoreLiveData(): MutableLiveData<Boolean> {
        return enableLoadMoreLiveData
    }

    fun getListDataLiveData(): MutableLiveData<Pair<Int, CareRecordsResp?>> {
        return listDataLiveData
    }

    //加载下一页
    fun loadMore(userId: String) {
        requestLoveCatRecords(mCurPage + 1, userId) { type: PetServiceResult, data: CareRecordsResp? ->
            when (type) {
                PetServiceResult.SUCCESS -> {
                    listDataLiveData.postValue(Pair(ACTION_LOAD_MORE_SUCCESS, data))
                }
                PetServiceResult.FAILED -> {
                    listDataLiveData.postValue(Pair(ACTION_REFRESH_FAIL, data))
                }
                // These requests answer only SUCCESS or FAILED; no other result changes the list.
                else -> Unit
            }
        }
    }

    //刷新数据
    fun refreshData(userId: String) {
        requestLoveCatRecords(1, userId) { type: PetServiceResult, data: CareRecordsResp? ->
            when (type) {
                PetServiceResult.SUCCESS -> {
                    listDataLiveData.postValue(Pair(ACTION_REFRESH, data))
                }
                PetServiceResult.FAILED -> {
                    listDataLiveData.postValue(Pair(ACTION_REFRESH_FAIL, data))
                }
                // These requests answer only SUCCESS or FAILED; no other result changes the list.
                else -> Unit
            }
        }
    }
}
