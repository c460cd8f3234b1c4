/*
 * Fetches friend leaderboard pages inside coroutines on a CoroutineSupport scope and passes each
 * response to the view. currentPage is shared between the two load methods: loadFirstPage resets
 * it to 1, and loadMore increments it before launching. Each request reads currentPage when it is
 * built inside the coroutine. onCreate cancels any child requests still running, and onDestroy
 * cancels the scope itself.
 */
package com.pet.business.main.presenter

import android.content.Context
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.pet.business.repo.PetNetClient
import com.pet.business.repo.request.FriendLeaderBoardRequest
import com.pet.business.repo.response.FriendLeadBoardResponse
import kotlinx.coroutines.launch

class PetFriendPresenterImpl (
    var context: Context,
    var mView: PetFriendPresenter.View
) : PetFriendPresenter {
    companion object {
        const val PAGE_SIZE = 10
    }
    
    private val coroutine = CoroutineSupport()
    
    private var currentPage = 1
    
    // 加载第一页数据
    override fun loadFirstPage(sortType: Int) {
        currentPage = 1
        coroutine.launch {
            val response = PetNetClient.fetchPetService().friendLeaderboard(FriendLeaderBoardRequest().apply {
                type = sortType
                pageSize = PAGE_SIZE
                curPage = currentPage
            }).await()
            
            // A failed first-page response is dropped, and the view is notified only on success.
            if (response.isSuccess) {
                mView.showNetList(response.data as FriendLeadBoardResponse)
            }
        }
    }
    
    override fun loadMore(sortType: Int) {
        // The page number is advanced before the request is sent, so the first loadMore after
        // loadFirstPage asks for page 2. A failed request does not roll the counter back.
        currentPage += 1
        coroutine.launch {
            val response = PetNetClient.fetchPetService().friendLeaderboard(FriendLeaderBoardRequest().apply {
                type = sortType
                pageSize = PAGE_SIZE
                curPage = currentPage
            }).await()
            
            if (response.isSuccess) {
                mView.addMoreList(response.data as FriendLeadBoardResponse)
            } else {
                mView.noMoreData(response.data as FriendLeadBoardResponse)
            }
        }
    }
    
    override fun onCreate(){
        coroutine.cancelChildren()
    }
    
    override fun onDestroy() {
        coroutine.cancel()
    }
}
