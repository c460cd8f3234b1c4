/*
 * Loads a paged topic list, hot or new by type, and keeps the paging cursor between calls.
 * refreshData asks for page 1 with an empty last id, and loadMore asks for the page after mCurPage
 * from lastUserFeedId. Each success updates the cursor and enableLoadMoreLiveData, then emits the
 * page on listDataLiveData tagged ACTION_REFRESH or ACTION_LOAD_MORE. Failures go to errorLiveData
 * and leave the paging state unchanged.
 */
package com.pet.circle.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.pet.circle.main.api.PetCircleApiService
import com.pet.circle.main.entity.ErrorEntity
import com.pet.circle.main.entity.TopicInfoRequest
import com.pet.circle.main.entity.TopicInfoResp
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetTopicListViewModel : ViewModel() {

    companion object {
        const val ACTION_REFRESH = 11
        const val ACTION_LOAD_MORE = 12
        const val TOPIC_HOT = 1
        const val TOPIC_NEW = 2
    }

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }
    val listDataLiveData = MutableLiveData<Pair<Int, TopicInfoResp>>()
    val errorLiveData = MutableLiveData<ErrorEntity>()
    val enableLoadMoreLiveData = MutableLiveData<Boolean>(true)
    /**
     * Page of the last successful load, and 0 until the first one.
     */
    internal var mCurPage = 0
    internal var pageSize = 20
    var lastUserFeedId: String = ""


    fun loadMore(type: Int) {
        // For example, after a refresh mCurPage is 1, so this asks for page 2 after the last
        // record already shown.
        queryTopicList(lastUserFeedId, type, mCurPage + 1) {
            listDataLiveData.value = ACTION_LOAD_MORE to it
        }
    }

    fun refreshData(type: Int) {
        queryTopicList("", type, 1) {
            listDataLiveData.value = ACTION_REFRESH to it
        }
    }

    fun queryTopicList(lastTopicId: String?, type: Int, curPage: Int, callback: (TopicInfoResp) -> Unit) {
        coroutine.launch {
            val req = TopicInfoRequest()
            req.lastTopicId = lastTopicId
            req.pageSize = pageSize
            req.type = type
            req.curPage = curPage
            val resp = PetCircleApiService.instance().queryTopicListInfo(req).await()
            if (isActive) {
                if (resp.isSuccess) {
                    mCurPage = curPage
                    // An empty or missing record list resets the cursor to an empty string.
                    lastUserFeedId = resp.data?.records?.lastOrNull()?.id ?: ""
                    // Load more stays enabled only when hasNext is exactly 1, and a missing page
                    // counts as false.
                    enableLoadMoreLiveData.value = resp.data?.page?.hasNext == 1
                    callback(resp.data)
                } else {
                    errorLiveData.value = ErrorEntity(resp.code, resp.msg)
                }
            }
        }
    }

}
