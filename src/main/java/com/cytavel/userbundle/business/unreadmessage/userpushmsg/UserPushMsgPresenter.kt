package com.cytavel.userbundle.business.unreadmessage.userpushmsg

import android.os.Bundle
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity.ActivityMsgInfo

/**
 * The activity-message tab of the message centre: newest messages on refresh, older ones page by
 * page on load more, the cached list while the server is not reachable.
 */
interface UserPushMsgPresenter : BasePresenter {

    fun refresh()

    fun loadMore()

    /** A bundle flagged with the new-message key reloads the list from the top. */
    fun initData(bundle: Bundle)

    fun onItemClicked(datas: MutableList<ActivityMsgInfo>?, index: Int)

    interface View : ErrorMessageView {

        /** A refresh replaces the list; load more appends to it. */
        fun showMessages(datas: MutableList<ActivityMsgInfo>, isLoadMore: Boolean)

        fun setLoadingVisible(visible: Boolean)

        /** Ends the load-more footer when no older page came back. */
        fun hideLoadMore()
    }
}
