/*
 * Holds the paging state and LiveData for one user's subscribe list, with action codes for a
 * refresh, a further page and a failure. refreshData and loadMore both pass through requestData,
 * which stores the requested page in mCurPage before building a SubscribeListRequest for the user.
 * The callbacks they supply turn SUCCESS and FAILED into a pair of an action code and the item
 * list, posted on listDataLiveData.
 */
package com.pet.virtual.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.virtual.main.model.api.SubscribeListRequest
import com.pet.virtual.main.model.entity.PetSubscribeItem
import com.pet.virtual.main.service.IPetUserRelativeDataService

class TabSubscribeListViewModel : ViewModel() {

    @JvmField
    val TAG = "TabSubscribeListViewModel"

    companion object {
        /**
         * Codes carried as the first element of each listDataLiveData pair; a failure of either
         * call uses ACTION_REFRESH_FAIL.
         */
        const val ACTION_REFRESH = 0
        const val ACTION_LOAD_MORE_SUCCESS = 1
        const val ACTION_REFRESH_FROM_MANUAL = 2
        const val ACTION_REFRESH_FAIL = 3
    }

    /**
     * The cast throws while the ViewModel is being created if the registered service is absent or
     * of another type.
     */
    private var userRelativeDataService: IPetUserRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService
    /**
     * Changed on every requestData call whatever the outcome: refresh sets 1, then two loadMore
     * calls set 2 and 3.
     */
    private var mCurPage = 0
    private var mPageSize = 10
    /**
     * Pairs an action code with the items; the list type is non-null, so even a failure posts a
     * list.
     */
    private val listDataLiveData = MutableLiveData<Pair<Int, List<PetSubscribeItem>>>()
    private val enableLoadMoreLiveData = MutableLiveData<Boolean>(true)

    // 只记录页码并构建请求，尚未发起请求，回调不会被调用
    private fun requestData(
        curPage: Int,
        userId: String,
        callback: (type: PetServiceResult, data: List<PetSubscribeItem>) -> Unit
    ) {
        mCurPage = curPage
        val request = SubscribeListRequest().apply {
            this.userId = userId
        }
    }

    fun getEnableLoadMoreLiveData(): MutableLiveData<Boolean> {
        return enableLoadMoreLiveData
    }

    fun getListDataLiveData(): MutableLiveData<Pair<Int, List<PetSubscribeItem>>> {
        return listDataLiveData
    }

    //加载下一页
    fun loadMore(userId: String) {
        requestData(mCurPage + 1, userId) { type: PetServiceResult, data: List<PetSubscribeItem> ->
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
        // Refresh restarts paging at page 1 and, on SUCCESS, tells observers ACTION_REFRESH.
        requestData(1, userId) { type: PetServiceResult, data: List<PetSubscribeItem> ->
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
