/*
 * Adapts the Rong IM conversation list for the pet chat screen: it installs its own adapter,
 * stretches the root container to fill the content area after the first layout, sends page enter
 * and exit analytics, and gives each conversation a long-press menu to toggle do-not-disturb or
 * delete it. onCreate creates the chat task and registers as an account observer, onViewCreated
 * calls connectIMIfNeed and fixes the height, and subscribeUi fires the first enter event when the
 * list first emits. A long press leads to showPopWindows, which picks menu items from the
 * conversation's notification status; a menu click opens a confirmation dialog, and only that
 * dialog's click calls PetChatTask or IMCenter. Logout clears the view model's conversation list.
 */
package com.pet.chat

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.alert.petchat.PetChatDisturbBottomDialog
import com.hello.pet.support.alert.petchat.PetChatDisturbCenterDialog
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.ads.ext.dp2px
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.pet.chat.adapter.PetConversationListAdapter
import com.pet.chat.utils.GroupUtil
import com.pet.chat.widget.popupwindow.PopupItemEntity
import com.pet.chat.widget.popupwindow.PopupViewAdapter
import com.pet.chat.widget.popupwindow.PopupWindowList
import io.rong.imkit.IMCenter
import io.rong.imkit.IMManager
import io.rong.imkit.conversationlist.ConversationListAdapter
import io.rong.imkit.conversationlist.ConversationListFragment
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.utils.ChatUbtUtils
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.pet.task.PetChatTask

class PetConversationListFragment : ConversationListFragment(),
        IAccountService.Observer {
    /**
     * Set in onResolveAdapter so that onItemLongClick can map a clicked position back to its
     * conversation.
     */
    private var mPetAdapter: PetConversationListAdapter? = null
    private var petChatTask: PetChatTask? = null

    /**
     * Type tags for popup entries; onItemClick branches on the tag of the clicked entry.
     */
    private val NO_DA_RAO = 1
    private val DELETE_CONVERSATION = 2
    /**
     * Created on the first long press and reused after that; the anchor, items and listener are
     * reset on every show.
     */
    private var mPopupWindowList: PopupWindowList? = null

    /**
     * Cleared on the list's first emission, so subscribeUi sends the enter event only once per
     * fragment instance.
     */
    var isFirstLoadList = true

    /**
     * 账号服务
     */
    private val accountService by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }

    /**
     * The base class drives the list through the returned adapter, and the same instance is kept
     * for position lookups.
     */
    override fun onResolveAdapter(): ConversationListAdapter {
        mPetAdapter = PetConversationListAdapter()
        return mPetAdapter as PetConversationListAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        connectIMIfNeed()
        // Runs once, because the listener removes itself on its first callback, once the content
        // view has a measured height. For example, a content height of 2000px with 55dp at density
        // 3 (165px) gives the container 1835px.
        mList?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mList?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                activity?.let {
                    val rootView = it.window.decorView.findViewById<View>(android.R.id.content)
                    val parentHeight = rootView.height
                    val topBarHeight = 55.dp2px
                    val myViewHeight = parentHeight - topBarHeight
                    clRootView?.layoutParams?.height = myViewHeight
                    clRootView?.requestLayout()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initEvent()
    }

    private fun initData() {
        context?.let {
            petChatTask = PetChatTask(it)
        }
        // Registration is what makes onLogout and the other login callbacks reach this fragment.
        accountService?.registerObserver(this)
    }

    private fun initEvent() {
        IMManager.getInstance().totalUnReadCount
    }


    override fun subscribeUi() {
        super.subscribeUi()
        // Observes with the fragment as lifecycle owner; only the first emission matters here, and
        // later emissions are ignored.
        mConversationListViewModel.conversationListLiveData.observe(this) {
            if (isFirstLoadList) {
                isFirstLoadList = false
                trackPageViewChange(true)
            }
        }
    }


    override fun onItemLongClick(view: View, holder: ViewHolder, position: Int): Boolean {
        val conversation = mPetAdapter?.getItem(position)
        if (conversation != null) {
            showPopWindows(view, conversation)
        }
        // Returns false whether or not a popup was shown.
        return false
    }

    /**
     * Shows the bottom confirmation dialog; its click sends the server request with setRemind true
     * when the target status is anything but NOTIFY. The empty callback means the local list is
     * not changed here.
     */
    private fun setConversationNotifyStatus(distrubTip: String, distrubBtnStr: String, conversation: BaseUiConversation, setNotifyStatus: Conversation.ConversationNotificationStatus) {
        val petChatDisturbBottomDialog = PetChatDisturbBottomDialog()
        petChatDisturbBottomDialog.setTip(distrubTip)
        petChatDisturbBottomDialog.setBtnText(distrubBtnStr)
        petChatDisturbBottomDialog.setClickListener {
            petChatDisturbBottomDialog.dismiss()
            context?.let { t ->
                GroupUtil.userId(t).let { userId ->
                    val setRemind = setNotifyStatus != Conversation.ConversationNotificationStatus.NOTIFY
                    petChatTask?.requestGroupDistrub(conversation.mCore.targetId, userId.toString(), setRemind) {

                    }
                }
            }
        }
        (context as AppCompatActivity).supportFragmentManager.let { petChatDisturbBottomDialog.show(it, "PetChatDisturbBottomDialog") }
    }

    private fun showPopWindows(view: View, conversation: BaseUiConversation) {
        val dataList = arrayListOf<PopupItemEntity>()
        var distrubTip = ""
        var distrubBtnStr = ""
        // DO_NOT_DISTURB offers the turn-off entry with target NOTIFY, and NOTIFY offers the
        // turn-on entry with target DO_NOT_DISTURB. Any other status shows the turn-on label and
        // tip but keeps NOTIFY as the target.
        var setNotifyStatus = Conversation.ConversationNotificationStatus.NOTIFY
        if (conversation.mCore.notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            dataList.add(PopupItemEntity(R.mipmap.pet_popup_no_da_rao, "关闭免打扰", NO_DA_RAO))
            setNotifyStatus = Conversation.ConversationNotificationStatus.NOTIFY
            distrubTip = getString(R.string.disable_not_distrub_tip)
            distrubBtnStr = getString(R.string.disable_not_distrub)
        } else if (conversation.mCore.notificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
            dataList.add(PopupItemEntity(R.mipmap.pet_popup_enable_da_rao, "开启免打扰", NO_DA_RAO))
            setNotifyStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
            distrubTip = getString(R.string.enable_not_distrub_tip)
            distrubBtnStr = getString(R.string.enable_not_distrub)
        } else {
            dataList.add(PopupItemEntity(R.mipmap.pet_popup_enable_da_rao, "开启免打扰", NO_DA_RAO))
            setNotifyStatus = Conversation.ConversationNotificationStatus.NOTIFY
            distrubTip = getString(R.string.enable_not_distrub_tip)
            distrubBtnStr = getString(R.string.enable_not_distrub)
        }
        // Delete is always the second entry, after the do-not-disturb entry.
        dataList.add(PopupItemEntity(R.mipmap.pet_popup_del_canversation, "删除会话", DELETE_CONVERSATION))
        if (mPopupWindowList == null) {
            mPopupWindowList = PopupWindowList(view.context)
        }
        mPopupWindowList?.setAnchorView(view)
        mPopupWindowList?.setItemData(dataList)
        mPopupWindowList?.setModal(true)
        mPopupWindowList?.setOnItemClickListener(object : PopupViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, position: Int) {
                mPopupWindowList?.hide()
                // The position indexes dataList directly because the same list was passed to
                // setItemData.
                val itemEntity = dataList[position]
                if (itemEntity.type == NO_DA_RAO) {
                    // The first analytics argument is "1" when the chosen target is DO_NOT_DISTURB
                    // and "2" when it is NOTIFY.
                    if (setNotifyStatus != Conversation.ConversationNotificationStatus.NOTIFY) {
                        ChatUbtUtils.trackButtonChatDisturbEvent("1", "1", conversation.mCore.targetId)
                    } else {
                        ChatUbtUtils.trackButtonChatDisturbEvent("2", "1", conversation.mCore.targetId)
                    }
                    setConversationNotifyStatus(distrubTip, distrubBtnStr, conversation, setNotifyStatus)
                } else if (itemEntity.type == DELETE_CONVERSATION) {
                    val petChatDisturbCenterDialog = PetChatDisturbCenterDialog()
                    petChatDisturbCenterDialog.setTitle("确认删除当前聊天会话")
                    petChatDisturbCenterDialog.setCancelText("取消")
                    petChatDisturbCenterDialog.setConfirmText("确定")
                    petChatDisturbCenterDialog.setClickListener {
                        petChatDisturbCenterDialog.dismiss()
                        // History is cleaned only after the removal reports true, using the
                        // current time as the cutoff. A failure goes to the empty onError and
                        // leaves the conversation in place.
                        IMCenter.getInstance().removeConversation(conversation.mCore.conversationType, conversation.mCore.targetId, object : RongIMClient.ResultCallback<Boolean>() {
                            override fun onSuccess(removed: Boolean) {
                                if (removed) {
                                    IMCenter.getInstance().cleanHistoryMessages(conversation.mCore.conversationType, conversation.mCore.targetId, System.currentTimeMillis(), true, null)
                                }
                            }

                            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                            }
                        })
                    }
                    (context as AppCompatActivity).supportFragmentManager.let { petChatDisturbCenterDialog.show(it, "PetChatDisturbCenterDialog") }
                }
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                return false
            }
        })
        // The popup is placed at the point that IMManager holds, not at the anchor view's bounds.
        mPopupWindowList?.show(IMManager.getInstance().point)

    }

    /**
     * 页面打开关闭
     */
    fun trackPageViewChange(isShow: Boolean, isHiddenChanged: Boolean = false) {
        // Skips tracking unless the current tab is named "petChat", except for calls that come
        // from a hidden-state change.
        if (!RegisterManager.getInstance().isCurrentName("petChat") && !isHiddenChanged) {
            return
        }

        // A null or empty list sends is_empty "1"; any loaded conversation sends "2".
        val isEmpty = mConversationListViewModel.conversationListLiveData?.value.isNullOrEmpty()
        val isEmptyStr = if (isEmpty) "1" else "2"

        if (isShow) {
            Logger.debug("曝光埋点--> PetConversationListFragment trackPageViewChange  进入埋点 isEmptyStr=$isEmptyStr")
            // Enter and exit share the "App_miaowa_chat" event name and the same is_empty
            // parameter, so the two events pair up.
            PetUbt.trackPageHash(PetPageEvent("App_miaowa_chat"), HashMap<String, String>().apply {
                put("is_empty", isEmptyStr)
            })
        } else {
            Logger.debug("曝光埋点--> PetConversationListFragment trackPageViewChange  退出埋点 isEmptyStr=$isEmptyStr")
            PetUbt.trackPageOutHash(PetPageOutEvent("App_miaowa_chat"), HashMap<String, String>().apply {
                put("is_empty", isEmptyStr)
            })
        }
    }

    override fun onLoginSuccess() {
    }

    override fun onLoginFailure() {
    }

    /**
     * Only the view model's backing list is cleared here; no adapter refresh is triggered.
     */
    override fun onLogout() {
        // 清空融云的会话列表
        mConversationListViewModel.uiConversationList.clear()
    }

    override fun onLoginCancel() {
    }

    /**
     * Asks the view model to reload the conversation list; the call is skipped when
     * mConversationListViewModel is null.
     */
    fun updateConversationList() {
        if (mConversationListViewModel != null) {
            mConversationListViewModel.getConversationList(false,true,0,2)
        }
    }
}
