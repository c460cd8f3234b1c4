/*
 * Contract for a paged friend leaderboard. The presenter loads pages by sort type, and its View
 * replaces the list, appends to it or marks its end.
 */
package com.pet.business.main.presenter

import com.pet.business.repo.response.FriendLeadBoardResponse

// 好友列表
interface PetFriendPresenter {
    // 加载第一页数据
    fun loadFirstPage(sortType: Int)
    
    // 加载更多数据
    fun loadMore(sortType: Int)
    
    // 页面初始化
    fun onCreate()
    
    // 页面销毁事件
    fun onDestroy()
    
    interface View {
        fun showNetList(data: FriendLeadBoardResponse)
        
        fun addMoreList(data: FriendLeadBoardResponse)
        
        fun noMoreData(data: FriendLeadBoardResponse)
    }
}
