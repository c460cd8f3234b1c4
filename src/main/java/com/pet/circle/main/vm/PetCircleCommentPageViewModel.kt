/*
 * Loads a post's comments page by page, creates and deletes comments, and pages the replies to one
 * comment, each as a coroutine launched on a lazily created scope. Paging goes through
 * loadListData, which stores the server's current and total page counts and updates
 * enableLoadMoreLiveData. loadMore then posts the result to listDataLiveData, tagged with an
 * action code. Create, delete and reply requests answer through callbacks instead, and only while
 * their coroutine is still active. onCleared cancels the scope's children, but only if the scope
 * was ever created.
 */
package com.pet.circle.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.pet.circle.main.api.PetCircleApiService
import com.pet.circle.main.entity.PetCircleCancelFeedCommentRequest
import com.pet.circle.main.entity.PetCircleCreateFeedCommentRequest
import com.pet.circle.main.entity.PetCircleFeedCommentEntity
import com.pet.circle.main.entity.PetCircleQueryFeedCommentPageRequest
import com.pet.circle.main.entity.PetCircleQueryFeedCommentPageResp
import com.pet.circle.main.entity.PetCircleQueryFeedCommentReplyPageRequest
import com.pet.circle.main.entity.PetCircleQueryFeedCommentReplyPageResp

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetCircleCommentPageViewModel : ViewModel() {
    companion object {
        const val ACTION_REFRESH = 0
        const val ACTION_LOAD_MORE_SUCCESS = 1
    }

    /**
     * The delegate is kept in its own field so that onCleared can call isInitialized and skip
     * cleanup without creating the scope.
     */
    private val coroutineDelegate = lazy {
        CoroutineSupport()
    }
    private val coroutine by coroutineDelegate
    val listDataLiveData = MutableLiveData<Pair<Int, PetCircleQueryFeedCommentPageResp?>>()
    val enableLoadMoreLiveData = MutableLiveData(true)
    private val TAG = "PetCircleCommentPageViewModel"
    /**
     * Both counters are taken from the server response, and loadMore asks for curPage + 1. For
     * example, a reply with curPage 2 and pages 3 enables load more and makes the next request ask
     * for page 3. The reply to that request gives 3 < 3, which turns load more off.
     */
    private var curPage = 0
    private var maxPage = 0

    private fun loadListData(
        userId: String?, postsId: String?, curPage: Int, pageSize: Int, action: (PetCircleQueryFeedCommentPageResp?) -> Unit
    ) {
        coroutine.launch {
            val responseEntity = PetCircleApiService.instance()
                .queryFeedCommentPage(PetCircleQueryFeedCommentPageRequest(userId, postsId, curPage, pageSize))
                .await()
            if (responseEntity.isSuccess) {
                // If the response has no page info, both counters fall back to 0, so 0 < 0
                // disables load more.
                maxPage = responseEntity.data?.page?.pages ?: 0
                this@PetCircleCommentPageViewModel.curPage = responseEntity.data?.page?.curPage ?: 0
                enableLoadMoreLiveData.postValue(this@PetCircleCommentPageViewModel.curPage < maxPage)
                action.invoke(responseEntity.data)
            } else {
                // On failure the page counters and enableLoadMoreLiveData are left as they were,
                // and the caller receives null.
                action.invoke(null)
            }
        }
    }

    fun createComment(
        request: PetCircleCreateFeedCommentRequest, callBack: (Boolean, String?, PetCircleFeedCommentEntity?) -> Unit
    ) {
        coroutine.launch {
            val responseEntity = PetCircleApiService.instance().createFeedComment(request).await()
            // If the scope was cancelled while the request was awaited, the callback is skipped.
            if (isActive) {
                // Only the first element of the returned data is passed on, or null when the data
                // is null.
                callBack.invoke(responseEntity.isSuccess, responseEntity.msg, responseEntity.data?.get(0))
            }
        }
    }

    fun deleteComment(
        postsId: String?, postsUserId: String?, commentType: Int, commentId: String?,
        callBack: (Boolean, String?) -> Unit
    ) {
        coroutine.launch {
            val responseEntity = PetCircleApiService.instance().cancelFeedComment(PetCircleCancelFeedCommentRequest().also {
                it.commentType = commentType
                it.id = commentId
                it.feedUserId = postsUserId
                it.userFeedId = postsId
            }).await()
            if (isActive) {
                callBack.invoke(responseEntity.isSuccess, responseEntity.msg)
            }
        }
    }

    fun loadMore(userId: String?, postsId: String, pageSize: Int = 50) {
        loadListData(userId, postsId, curPage + 1, pageSize) {
            // Observers tell load-more results apart by the first element of the pair, and a null
            // second element means the request failed.
            listDataLiveData.postValue(ACTION_LOAD_MORE_SUCCESS to it)
        }
    }

    /**
     * Reply paging uses the page number the caller passes in and a fixed page size of 10. It never
     * touches curPage, maxPage or enableLoadMoreLiveData.
     */
    fun loadMoreComment(
        userId: String?, originalCommentId: String?, curPage: Int,
        callBack: (Boolean, PetCircleQueryFeedCommentReplyPageResp?) -> Unit
    ) {
        coroutine.launch {
            val responseEntity = PetCircleApiService.instance().queryFeedCommentReplyPage(PetCircleQueryFeedCommentReplyPageRequest().apply {
                this.userId = userId
                this.originalCommentId = originalCommentId
                this.curPage = curPage
                this.pageSize = 10
            }).await()
            if (isActive) {
                callBack.invoke(responseEntity.isSuccess, responseEntity.data)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only cancel when the coroutine support was actually created
        if (coroutineDelegate.isInitialized()) {
            coroutine.cancelChildren()
        }
    }

}
