/*
 * Holds the comment dialog's network work: it pages a feed's comments, creates and deletes
 * comments, and pages replies to one comment, all through PetBlockDynamicApiService inside one
 * lazily created coroutine scope. Top-level comment paging is stateful: loadMore asks for the page
 * after curPage, then stores the server's page numbers and posts whether more pages remain before
 * publishing the result. The other calls keep no state and report through callbacks, and only
 * while their coroutine is still active. onCleared cancels the scope's children so pending
 * requests stop delivering results.
 */
package com.hello.pet.livefeed.repo.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.pet.livefeed.repo.response.PetBlockCancelFeedCommentRequest
import com.hello.pet.livefeed.repo.response.PetBlockCreateFeedCommentRequest
import com.hello.pet.livefeed.repo.response.PetBlockFeedCommentEntity
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentPageRequest
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentPageResp
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentReplyPageRequest
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentReplyPageResp
import com.hello.pet.livefeed.repo.service.PetBlockDynamicApiService
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetBlockCommentDialogViewModel : ViewModel() {
    @JvmField
    val TAG = "PetBlockCommentDialogViewModel"
    /**
     * Lazy, so onCleared can tell whether the scope was ever created and avoid building one just
     * to cancel it.
     */
    private val coroutineDelegate = lazy { CoroutineSupport() }
    private val coroutine get() = coroutineDelegate.value
    /**
     * Overwritten from the server's response; at 0 the first loadMore requests page 1.
     */
    var curPage = 0
    /**
     * Total page count from the last successful response, or 0 if the response lacks it.
     */
    private var maxPage = 0


    private fun loadListData(
        userId: String?,
        postsId: String,
        page: Int,
        pageSize: Int,
        action: (response: PetBlockQueryFeedCommentPageResp?) -> Unit
    ) {
        coroutine.launch {
            val petBlockQueryFeedCommentPageResp = PetBlockDynamicApiService.getService()
                .queryFeedCommentPage(
                    PetBlockQueryFeedCommentPageRequest(
                        userId = userId,
                        userFeedId = postsId,
                        curPage = page,
                        pageSize = pageSize
                    )
                )
                .await()

            // On failure curPage, maxPage and the load-more flag stay unchanged, so the next
            // loadMore asks for the same page again.
            if (petBlockQueryFeedCommentPageResp.isSuccess) {
                val currentPage = petBlockQueryFeedCommentPageResp.data
                maxPage = currentPage?.page?.pages ?: 0
                curPage = currentPage?.page?.curPage ?: 0
                // Example: pages = 3 and curPage = 2 posts true; after page 3 arrives, 3 < 3 is
                // false and load-more is turned off.
                enableLoadMoreLiveData.postValue(curPage < maxPage)
                action.invoke(currentPage)
            } else {
                action.invoke(null)
            }
        }
    }

    /**
     * First value is the action code from the companion object, second is the page or null on
     * failure.
     */
    val listDataLiveData =
        MutableLiveData<Pair<Int, PetBlockQueryFeedCommentPageResp?>?>()

    /**
     * Starts true so loading is allowed before any response has set it.
     */
    val enableLoadMoreLiveData = MutableLiveData<Boolean>(true)

    fun loadMore(
        userId: String?, postsId: String, pageSize: Int = 50
    ) {
        loadListData(userId, postsId, curPage + 1, pageSize) {
            listDataLiveData.postValue(ACTION_LOAD_MORE_SUCCESS to it)
        }
    }

    fun createComment(
        request: PetBlockCreateFeedCommentRequest,
        callBack: ((Boolean, String?, entity: PetBlockFeedCommentEntity?) -> Unit)
    ) {
        coroutine.launch {
            val response = PetBlockDynamicApiService.getService()
                .createFeedComment(request).await()
            // Skips the callback when the scope was cancelled while awaiting, for example after
            // onCleared.
            if (isActive) {
                // Passes only the first entity of the returned list, or null when the response has
                // no data.
                callBack.invoke(response.isSuccess, response.msg, response.data?.get(0))
            }
        }
    }

    fun deleteComment(
        postsId: String?, postsUserId: String?,
        commentType: Int, commentId: String?,
        callBack: ((Boolean, String?) -> Unit)
    ) {
        coroutine.launch {
            val response = PetBlockDynamicApiService.getService()
                .cancelFeedComment(
                    PetBlockCancelFeedCommentRequest()
                        .also {
                            it.commentType = commentType
                            it.id = commentId
                            it.feedUserId = postsUserId
                            it.userFeedId = postsId
                        }
                ).await()
            if (isActive) {
                callBack.invoke(response.isSuccess, response.msg)
            }
        }
    }

    /**
     * The curPage parameter hides the field, so reply paging is tracked by the caller, not by this
     * ViewModel.
     */
    fun loadMoreComment(
        userId: String?, originalCommentId: String?, curPage: Int
        , callBack: ((Boolean, data: PetBlockQueryFeedCommentReplyPageResp?) -> Unit)
    ) {
        coroutine.launch {
            val response = PetBlockDynamicApiService.getService()
                .queryFeedCommentReplyPage(
                    PetBlockQueryFeedCommentReplyPageRequest()
                        .also {
                            it.userId = userId
                            it.originalCommentId = originalCommentId
                            it.curPage = curPage
                            // Reply pages use a fixed size of 10, unlike loadMore's default of 50.
                            it.pageSize = 10
                        }
                ).await()
            if (isActive) {
                callBack
                    .invoke(response.isSuccess, response.data)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the children only, and only if the scope already exists.
        if (coroutineDelegate.isInitialized()) {
            coroutine.cancelChildren()
        }
    }

    companion object {
        const val ACTION_REFRESH = 0
        const val ACTION_LOAD_MORE_SUCCESS = 1
    }
}
