/*
 * Shows the user's activity push messages by combining a per-user local cache with paged server
 * requests. On construction it renders whatever is cached under "sp_push_cache" plus the user
 * guid, then asks the server for newer messages. refresh, initData and loadMore all go through
 * loadDataForServer, whose result reaches the view via bindData and showMessages. firstMsgId and
 * lastMsgId act as cursors for newer and older pages, while lastReadTimestamp and oldMsgTitleShown
 * decide which single item carries the divider above already-read messages.
 */
package com.cytavel.userbundle.business.unreadmessage.userpushmsg

import android.content.Context
import android.os.Bundle
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.userbundle.business.unreadmessage.message.observer.MessageHistoryLoadingObserversHolder
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.api.ActivityMsgRequest
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity.ActivityMsgData
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity.ActivityMsgInfo
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity.UserPushMsgInfo
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.service.ActivityMsgService
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class UserPushMsgPresenterImpl(context: Context, val view: UserPushMsgPresenter.View) : AbstractPresenter(context, view), UserPushMsgPresenter {
    /**
     * Read boundary, in the same units as item timestamps; items at or below it count as read in
     * markOldMsgTitle.
     */
    private var lastReadTimestamp = 0L

    /**
     * 是否提示了[标题消息以上为新消息]
     */
    private var oldMsgTitleShown = false

    /**
     * Last message set read from or written to the cache; renderCache falls back to it when the
     * server returns nothing or fails.
     */
    private var cachedData: ActivityMsgData? = null

    /**
     * msgId of the newest message shown, sent with direction -1 on refresh.
     */
    private var firstMsgId: String = ""

    /**
     * msgId of the oldest message loaded, sent with direction 1 by loadMore; once set, a refresh
     * does not move it.
     */
    private var lastMsgId: String = ""

    /**
     * Stays true until the first server request finishes, so initData ignores the new-message flag
     * while that request is pending.
     */
    private var initialLoad = true

    /**
     * User guid appended to the cache key, reread at construction and on each refresh that returns
     * messages, so each user gets a separate cache.
     */
    private var cacheUserId: String = ""

    companion object {
        /**
         * Bundle key read by initData; when it is true after the first load, a refresh is forced.
         */
        const val hasNewMsgKey = "key_user_push_msg_has_new_msg"
    }

    init {
        // The cache is rendered before the request is launched, so stored messages are visible
        // while the server call is pending.
        loadCachedData()
        //请求服务器最新消息
        loadDataForServer(false)
    }

    override fun refresh() {
        loadDataForServer(false)
    }

    override fun initData(bundle: Bundle) {
        if (bundle.getBoolean(hasNewMsgKey) && !initialLoad) {
            // Zeroed so that, until a bind takes a new value from server data, no item counts as
            // read; a fallback to renderCache would also persist zero.
            lastReadTimestamp = 0L
            loadDataForServer(false)
        }
    }

    override fun onItemClicked(datas: MutableList<ActivityMsgInfo>?, index: Int) {
        if (datas != null && datas.isNotEmpty()) {
            // The redirect page opens only when a URL exists, but the click event is tracked
            // either way with the message id and the activity tab.
            datas[index]?.also {
                if (!it.redirectUrl.isNullOrEmpty()) {
                    WebStarter.with(context).setTitle(it.title).setUrl(it.redirectUrl).start()
                }
                ClickButtonEvent("platform", "APP_消息中心页", "platform_app_msgcenter_im").also { uomEvent ->
                    uomEvent.putBusinessInfo("msgid", EmptyUtils.checkString(it.msgId))
                    uomEvent.putBusinessInfo("msgtab", "活动")
                    HiUBT.getInstance().trackEvent(uomEvent)
                }
            }
        }
    }

    /**
     * 绑定数据到界面
     */
    private fun bindData(data: ActivityMsgData?, isLoadMore: Boolean) {
        // Only a refresh replaces the read boundary; a page of older messages keeps the one from
        // the newest data.
        if (!isLoadMore && data != null) {
            lastReadTimestamp = data.lastReadTimestamp
        }
        val datas = data?.msg
        if (datas != null) {
            if (datas.isNotEmpty()) {
                showMessages(datas, isLoadMore)
            } else {
                // An empty list takes the same fallback as a missing one.
                renderCache(isLoadMore)
            }

        } else {
            renderCache(isLoadMore)
        }
        // Observers are told loading ended after every bind, whether it came from the server or
        // the cache.
        MessageHistoryLoadingObserversHolder.instance.notifyLoadingStateChanged(false)
    }

    private fun showMessages(datas: MutableList<ActivityMsgInfo>, isLoadMore: Boolean) {
        // The divider flag is set before the list reaches the view.
        markOldMsgTitle(datas, isLoadMore)
        view.showMessages(datas, isLoadMore)
        if (!isLoadMore) {
            firstMsgId = EmptyUtils.checkString(datas.first().msgId)
            // After paging down to some older id, a refresh keeps that cursor, so the next
            // loadMore continues from the older end instead of restarting.
            if (lastMsgId.isNotEmpty()) {
                return
            }
        }
        // Reached on each load more and on the first refresh, moving the older-page cursor to the
        // last item of this list.
        lastMsgId = EmptyUtils.checkString(datas.last().msgId)
    }

    /**
     * 从服务端加载数据
     */
    private fun loadDataForServer(isLoadMore: Boolean) {
        coroutine.launch {
            val request = UserNetClient.instance.createPlatformService(ActivityMsgService::class.java).getActivityMsgList(ActivityMsgRequest().apply {
                if (isLoadMore) {
                    msgId = lastMsgId
                    direction = 1
                } else {
                    msgId = firstMsgId
                    direction = -1
                }
            }).await()
            // On success the divider state resets, because a refresh recomputes it over a new
            // list.
            if (request.isSuccess) {
                if (!isLoadMore) {
                    oldMsgTitleShown = false

                    // Merging happens only when the server returned messages; otherwise bindData
                    // falls back to the cache.
                    if (!request.data?.msg.isNullOrEmpty()) {
                        cacheUserId = DBAccessor.getInstance().getUserAccessor().getGuid()
                        val temps = ArrayList<ActivityMsgInfo>()
                        request.data?.msg?.let { temps.addAll(it) }

                        //缓存活动推送
                        if (SPHandle.getInstance(context).contains("sp_push_cache" + cacheUserId)) {
                            cachedData = SPHandle.getInstance(context).getJson("sp_push_cache" + cacheUserId, ActivityMsgData::class.java)
                            cachedData?.let { data ->
                                data.msg?.let { msgs ->
                                    if (msgs.isNotEmpty()) {
                                        // Cached messages are appended after the fresh ones, which
                                        // keeps the newest first.
                                        temps.addAll(msgs)
                                    }
                                }
                            }
                        }

                        //删除掉多余的数据
                        val datas = if (temps.size > 20) temps.subList(0, 20) else temps
                        // The merged list is cut to its first 20 entries and replaces the response
                        // list, so the view and the cache hold the same data; for example, 5 new
                        // plus 18 cached keeps all 5 and the first 15 cached.
                        request.data?.msg = datas
                        cachedData = request.data
                        SPHandle.getInstance(context).putString2("sp_push_cache" + cacheUserId, JsonUtils.objectToJson(request.data))
                    }
                }

                view.setLoadingVisible(false)
                bindData(request.data, isLoadMore)
            } else {
                // On failure a refresh shows the cache, and a load more only hides its footer.
                view.setLoadingVisible(false)
                //请求失败后，并展示缓存
                renderCache(isLoadMore)
                MessageHistoryLoadingObserversHolder.instance.notifyLoadingStateChanged(false)
            }
            // Cleared after success or failure, which enables initData.
            initialLoad = false
        }
    }

    /**
     * 计算旧消息新增的title
     */
    private fun markOldMsgTitle(datas: MutableList<ActivityMsgInfo>, isLoadMore: Boolean) {
        if (datas.isNotEmpty()) {
            if (!oldMsgTitleShown) {
                // The first item at or below the read boundary gets the divider; for example, with
                // a boundary of 100 and timestamps 150, 120, 90, 80, the item with 90 is flagged.
                for (item in datas) {
                    if (lastReadTimestamp >= item.timestamp) {
                        item.hasOldMsgTitle = true
                        oldMsgTitleShown = true
                        break
                    }
                }
            }
            if (isLoadMore) {
                if (oldMsgTitleShown) {
                    datas[0].hasOldMsgTitle = false
                }
                return
            }
            // The top item never shows the divider, even when it was the one matched;
            // oldMsgTitleShown still stays true.
            datas[0].hasOldMsgTitle = false
        }
    }

    /**
     * 展示缓存
     */
    private fun renderCache(isLoadMore: Boolean) {
        if (!isLoadMore) {
            //当无加载更多时，展示为完整的缓存消息刷新
            val datas = cachedData?.msg
            if (datas != null) {
                if (datas.isNotEmpty()) {
                    // Flags from earlier binds are cleared so showMessages can recompute them.
                    datas.forEach {
                        if (it.hasOldMsgTitle) {
                            it.hasOldMsgTitle = false
                        }
                    }
                    showMessages(datas, isLoadMore)
                    val activityMsgDatas = ActivityMsgData()
                    activityMsgDatas.lastReadTimestamp = lastReadTimestamp
                    activityMsgDatas.msg = datas
                    // The cache is rewritten with the current read boundary.
                    SPHandle.getInstance(context).putString2("sp_push_cache" + cacheUserId, JsonUtils.objectToJson(activityMsgDatas))
                } else {
                    view.showMessages(ArrayList(), isLoadMore)
                }
            } else {
                view.showMessages(ArrayList(), isLoadMore)
            }
        } else {
            view.hideLoadMore()
        }
    }

    override fun loadMore() {
        loadDataForServer(true)
    }

    /**
     * 计算旧消息新增的title
     */
    private fun markOldPushMsgTitle(datas: MutableList<UserPushMsgInfo>, isLoadMore: Boolean) {
        // Same scan as markOldMsgTitle for UserPushMsgInfo using msgSendTime, except that a load
        // more leaves the first item's flag untouched.
        if (datas.isNotEmpty()) {
            if (!oldMsgTitleShown) {
                for (item in datas) {
                    if (lastReadTimestamp >= item.msgSendTime) {
                        item.hasOldMsgTitle = true
                        //消息已读仅仅在第一次的情况下进行提示
                        oldMsgTitleShown = true
                        break
                    }
                }
            }
            if (isLoadMore) {
                return
            }
            datas[0].hasOldMsgTitle = false
        }
    }

    /**
     * 加载缓存数据
     */
    private fun loadCachedData() {
        cacheUserId = DBAccessor.getInstance().getUserAccessor().getGuid()
        if (SPHandle.getInstance(context).contains("sp_push_cache" + cacheUserId)) {
            cachedData = SPHandle.getInstance(context).getJson("sp_push_cache" + cacheUserId, ActivityMsgData::class.java)
            cachedData?.let {
                bindData(it, false)
                // bindData has just signalled that loading ended, so this signals loading again,
                // since the server request from init is still pending.
                MessageHistoryLoadingObserversHolder.instance.notifyLoadingStateChanged(true)
            } ?: run {
                // A cache entry that fails to parse is treated like no cache, and the spinner is
                // shown.
                view.setLoadingVisible(true)
            }
        } else {
            view.setLoadingVisible(true)
        }
    }
}
