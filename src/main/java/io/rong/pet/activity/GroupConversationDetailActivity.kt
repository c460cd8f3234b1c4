/*
 * Shows a chat group's detail screen: header, member grid, share, do-not-disturb switch and quit
 * button. init runs initData, initEvent and setDistrubStatus in that order. initData reads the
 * group id and owner flag from the intent, registers observers on GroupInfoDetailModel's LiveData
 * and then starts the loads, so each result redraws the header or the member grid when it arrives.
 * The owner flag decides how many members are shown, whether the quit button appears, and which
 * value tracking events send. Sharing takes two steps: share() asks the view model to reload, and
 * the homePageShareLiveData observer builds and shows the share alert.
 */
package io.rong.pet.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.PetIMChatShareAlert
import com.hello.pet.support.alert.wukong.model.ChatShareData
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.alert.wukong.model.Label
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.utils.PetOssUtils
import com.hello.pet.support.utils.setThrottledClickListener
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.router.HelloRouter
import com.makeramen.roundedimageview.RoundedImageView
import com.pet.chat.utils.GroupUtil
import io.rong.business.utils.ToastUtils
import io.rong.imkit.utils.ChatUbtUtils
import io.rong.imkit.utils.StatusBarUtil
import io.rong.imkit.widget.WrapHeightGridView
import io.rong.imkit.widget.dialog.PetChatQuitGroupCenterDialog
import io.rong.imkit.widget.switchbutton.SwitchButton
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.pet.activity.adapter.GridGroupMemberAdapter
import io.rong.pet.net.entity.response.UserInfo
import io.rong.pet.task.PetChatTask
import io.rong.pet.util.PetImUtil
import io.rong.pet.vm.GroupInfoDetailModel
import java.io.Serializable
import java.util.HashMap

class GroupConversationDetailActivity : BaseActivity() {


    /**
     * Read from the GROUP_ID intent extra in initData and passed to every request and routed page.
     * It can be null if the extra is missing.
     */
    var mGroupId: String? = null
    /**
     * Current user's id from PetImUtil. It is compared with a tapped member's id to tell "self"
     * from "other" in tracking.
     */
    var mUserId: String? = null
    var mIsGroupOwner = false

    /**
     * Written only by the getConversationNotificationStatus callbacks. When the lookup fails it is
     * set to NOTIFY.
     */
    private var mCurrentNotificationStatus: Conversation.ConversationNotificationStatus? = null

    private var memberAdapter: GridGroupMemberAdapter? = null
    /**
     * Reassigned by setMemberlimit once mIsGroupOwner is known. The grid adapter is built with
     * this value, so it must be set before the first groupUserLiveData emission.
     */
    private var SHOW_GROUP_MEMBER_LIMIT = 19 // 19 for the group owner, otherwise 20


    private val viewModel by lazy {
        ViewModelProvider(this).get(GroupInfoDetailModel::class.java)
    }

    override fun hasTransition(): Boolean = false

    override fun getContentView(): Int = R.layout.rc_conversation_detail_activity

    /**
     * initData must run first, because initEvent's tracking reads mIsGroupOwner and
     * setDistrubStatus reads mGroupId, and both are filled in by initData.
     */
    override fun init() {
        initData()
        initEvent()
        setDistrubStatus()
    }

    companion object {
        const val GROUP_ID = "GROUP_ID"
        const val GROUP_IS_OWNER = "GROUP_IS_OWNER"
        const val RESULT_QUIT_GROUP_OK = 10 // result after quitting the group
        const val REQUEST_DETAIL_CODE = 100
    }

    /**
     * Created in initData. Any use before init, such as quitGroup, would throw.
     */
    private lateinit var petChatTask: PetChatTask

    private fun initData() {
        petChatTask = PetChatTask(this)
        initNavigation(this, false)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        val statusMarginParams = findViewById<View>(R.id.view_status).layoutParams

        // Sizes the placeholder view to the real status bar height, so content under the
        // transparent status bar set by initNavigation starts below it.
        statusMarginParams.height = statusBarHeight
        mGroupId = intent.getStringExtra(GROUP_ID)
        mIsGroupOwner = intent.getBooleanExtra(GROUP_IS_OWNER, false)
        mUserId = PetImUtil.userId(this)
        // Must follow reading GROUP_IS_OWNER, since both calls branch on mIsGroupOwner.
        setMemberlimit()
        setIsGroupOwnerStatus()
        // Redraws the header each time group info arrives. Observers are registered before the
        // getHomePageInfo call below, so the first result is not missed.
        viewModel.homePageLiveData.observe(this) {
            findViewById<TextView>(R.id.tv_group_title).text = it.groupName
            findViewById<TextView>(R.id.tv_group_description).text = it.desc
            // With an avatar, the header switches to the light-on-image style. A 160×160 resized
            // copy fills the round avatar, and the full image becomes the header background.
            if (!TextUtils.isEmpty(it.avatar)) {
                updateTopTitleStyle(true)
                findViewById<RoundedImageView>(R.id.iv_group_avatar).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_group_avatar).visibility = View.INVISIBLE
                val avatarUrl = it.avatar
                val thumbnailUrl =
                    it.avatar?.let { PetOssUtils.buildResizedUrl(it, 160, 160) }
                findViewById<RoundedImageView>(R.id.iv_group_avatar).let {
                    Glide.with(this)
                        .load(thumbnailUrl)
                        .centerCrop()
                        .into(it)
                }
                findViewById<ImageView>(R.id.iv_group_bg).let {
                    Glide.with(this)
                        .load(avatarUrl)
                        .centerCrop()
                        .into(it)
                }
            } else {
                updateTopTitleStyle(false)
                findViewById<RoundedImageView>(R.id.iv_group_avatar).visibility =
                    View.INVISIBLE
                findViewById<TextView>(R.id.tv_group_avatar).visibility = View.VISIBLE
                // Without an avatar, a text badge is shown instead. A name like "Cats" gives "C".
                // If the first character is an emoji, the first two UTF-16 units are taken, which
                // keeps a surrogate pair whole. A null or empty name has length 0 and gives an
                // empty badge.
                if (!TextUtils.isEmpty(it.groupName) && !GroupUtil.isFirstCharEmoji(it.groupName)) {
                    findViewById<TextView>(R.id.tv_group_avatar).text =
                        it.groupName?.substring(0, 1)
                } else if (it.groupName?.length ?: 0 > 1) {
                    findViewById<TextView>(R.id.tv_group_avatar).text =
                        it.groupName?.substring(0, 2)
                } else {
                    findViewById<TextView>(R.id.tv_group_avatar).text = ""
                }
            }
        }
        // A new adapter is built and the listener attached again on every member-list emission,
        // for example after the reload in onActivityResult.
        viewModel.groupUserLiveData.observe(this) {
            memberAdapter = GridGroupMemberAdapter(this, SHOW_GROUP_MEMBER_LIMIT, mIsGroupOwner)
            findViewById<WrapHeightGridView>(R.id.gv_group_member).adapter = memberAdapter
            memberAdapter?.setOnItemClickedListener(object :
                GridGroupMemberAdapter.OnItemClickedListener {
                override fun onMemberClicked(groupMember: UserInfo?) {
                    val pathRequest =
                        HelloRouter.createPathRequest(this@GroupConversationDetailActivity, "/pet/minePage")
                    pathRequest.putExtra("userId", groupMember?.userId).start()
                    // Tracking uses "2" when the tapped member is the current user and "1"
                    // otherwise. A null mUserId always counts as "other".
                    if (mUserId != null && mUserId == groupMember?.userId) {
                        ChatUbtUtils.trackButtonClickAvatarEvent("2", groupMember?.userId, "2")
                    } else {
                        ChatUbtUtils.trackButtonClickAvatarEvent("1", groupMember?.userId, "2")
                    }
                }

                // Opens the member list with EDIT_MODE 1 and no request code, so returning from it
                // does not pass through the request-1000 branch in onActivityResult.
                override fun onDeleteMemberClicked(isAdd: Boolean) {
                    val pathRequest =
                        HelloRouter.createPathRequest(this@GroupConversationDetailActivity, "/pet/user/list")
                    pathRequest.putExtra(GROUP_ID, mGroupId).putExtra("EDIT_MODE", 1).putExtra("is_group_owner", mIsGroupOwner).start()
                }
            })
            memberAdapter?.updateListView(it.list)
            // The "more" row shows only when the list exceeds the limit. With 20 members, an owner
            // (limit 19) sees it and a non-owner (limit 20) does not.
            findViewById<RelativeLayout>(R.id.rl_group_link_more).visibility =
                if ((it.list?.size ?: 0) > SHOW_GROUP_MEMBER_LIMIT) View.VISIBLE else View.GONE
        }
        // Only logs. Nothing else on this screen reacts to the removal result.
        viewModel.removeUserLiveData.observe(this) {
            HiLogger.debug("removeUserLiveData success = success ")
        }
        viewModel.getHomePageInfo(this, mGroupId, mUserId, false, false)
        viewModel.getGroupUserInfo(mGroupId)
        // Registers the share observer. It stays idle until homePageShareLiveData emits, which
        // share() is meant to trigger.
        initShareData()
    }

    private var petIMChatShareAlert: PetIMChatShareAlert? = null
    private fun initShareData() {
        //share
        viewModel.homePageShareLiveData.observe(this) { shareInfo ->
            PetImUtil.checkUserLogin(this) {
                // Runs only after PetImUtil.checkUserLogin lets the block through. The share
                // payload is read from an untyped map, and title and subtitle are nested under its
                // "shareInfo" map.
                val shareData = DynamicShareData()
                shareData.shareUserId = PetImUtil.userId(this).toString()
                if (shareInfo != null) {
                    shareData.groupChatId = shareInfo["groupId"] as String?

                    shareData.title = (shareInfo["shareInfo"] as HashMap<*, *>)["shareTitle"] as String?

                    shareData.desc = (shareInfo["shareInfo"] as HashMap<*, *>)["shareSubTitle"] as String?

                    val avatar = shareInfo["avatar"] as String?

                    shareData.imgPath =
                        if (avatar.isNullOrEmpty()) ((shareInfo["shareInfo"] as HashMap<*, *>)["imgUrl"] as String?) else PetOssUtils.buildOssUrl(avatar, 80, 80, "")
                }

                shareData.shareUrl = PetAlertPreload.getInstance().getFormattedUrl("domainFormat")

                shareData.shareType = "4"
                shareData.shareForm = "group_chat_home_page_share"

                // Any alert still on screen is dismissed before a new one replaces it, so repeated
                // emissions never stack alerts.
                petIMChatShareAlert?.dismiss()
                petIMChatShareAlert =
                    PetIMChatShareAlert(this@GroupConversationDetailActivity, shareData)
                petIMChatShareAlert?.onAlertClickCallback(object : IPetAlertCallback {
                    override fun doAction(action: String, alertData: Map<String, Any>?): Boolean {
                        Log.d("petIMChatShareAlert", "action = $action" + "alertData = $alertData")
                        // Only the "doShareCatCircle" action is handled: it opens the publish page
                        // with the current share snapshot and the group id. Every action returns
                        // true.
                        if (action == "doShareCatCircle") {
                            val pathRequest = HelloRouter.createPathRequest(this@GroupConversationDetailActivity, "/pet/publish")
                            pathRequest.putExtra("group_share_circle_key", getChatShareData() as Serializable).putExtra(
                                "from",
                                "4"
                            ).putExtra(
                                "ChatGroup_id",
                                shareData.groupChatId
                            )
                                .putExtra("pet_post_card_source", "4").start()
                            petIMChatShareAlert?.dismiss()
                        }
                        return true
                    }
                })
                petIMChatShareAlert?.show()
            }
        }
    }

    //share
    fun getChatShareData(): ChatShareData {
        // Copies the latest homePageShareLiveData value into a ChatShareData. If nothing has been
        // loaded yet, an empty instance is returned.
        val chatShareData=ChatShareData()
        var groupHomePage = viewModel.homePageShareLiveData.value
        if (groupHomePage != null) {
            chatShareData.apply {
                groupId = groupHomePage["groupId"] as String?
                groupName = groupHomePage["groupName"] as String?
                desc = groupHomePage["desc"] as String?
                avatar = groupHomePage["avatar"] as String?
                labels = groupHomePage["labels"] as ArrayList<Label>
                shareContent = (groupHomePage["shareInfo"] as HashMap<*, *>)["shareContent"] as String?
            }
        }
        return chatShareData
    }


    /**
     * Wires header, share, quit and member-list clicks, then records the page view with "1" for
     * the owner and "2" otherwise.
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).let {
            it.setOnClickListener {
                finish()
            }
        }


        findViewById<ConstraintLayout>(R.id.cl_group_info).let {
            it.setOnClickListener {
                // go to the group home page
                val pathRequest = HelloRouter.createPathRequest(this, "/pet/chat/groupHomepage")
                // The group home page is told it was opened from the conversation through
                // SHARE_SOURCE.
                pathRequest.putExtra(GROUP_ID, mGroupId).putExtra("SHARE_SOURCE", "conversation").start()
            }
        }
        findViewById<ImageView>(R.id.iv_share).let {
            // Throttled, so rapid taps do not start several reloads and alerts.
            it.setThrottledClickListener {
                share()
            }
        }
        findViewById<TextView>(R.id.tv_quit_group).let {
            it.setThrottledClickListener {
                // The quit tracking event fires on tap, before the user confirms in the dialog.
                quitGroup()
                ChatUbtUtils.trackButtonQuitGroupEvent(mGroupId.toString())
            }
        }
        findViewById<RelativeLayout>(R.id.rl_group_link_more).let {
            it.setThrottledClickListener {
                // Member list in view mode (EDIT_MODE 0) with request code 1000, matched in
                // onActivityResult.
                val pathRequest = HelloRouter.createPathRequest(this, "/pet/user/list")
                pathRequest.putExtra(GROUP_ID, mGroupId).putExtra(
                    "EDIT_MODE",
                    0
                ).putExtra("is_group_owner", mIsGroupOwner).setRequestCode(1000).start()
            }
        }
        ChatUbtUtils.trackPageViewGroupDetailEvent(if (mIsGroupOwner) "1" else "2")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads members only when the list opened with request 1000 returns result 1001. Other
        // results leave the grid as it is.
        if (requestCode == 1000 && resultCode == 1001) {
            viewModel.getGroupUserInfo(mGroupId)
        }
    }


    private fun setIsGroupOwnerStatus() {
        findViewById<TextView>(R.id.tv_quit_group).let {
            // Owners cannot quit from here, so the button is removed for them.
            it.visibility = if (mIsGroupOwner) View.GONE else View.VISIBLE
        }
    }


    private fun setMemberlimit() {
        // 19 for the group owner, otherwise 20
        SHOW_GROUP_MEMBER_LIMIT = if (mIsGroupOwner) 19 else 20
    }

    /**
     * Builds a confirm dialog. Its click handler asks petChatTask to quit using the stringified
     * group and user ids.
     */
    private fun quitGroup() {
        val dialog = PetChatQuitGroupCenterDialog()
        dialog.setTitle("确认退出当前群聊？")
        dialog.setSubTitle("退出群聊后将删除聊天记录")
        dialog.setCancelStr("取消")
        dialog.setConfirmStr("确定")
        dialog.setOnClickListener {
            petChatTask.quitGroup(
                mGroupId.toString(),
                mUserId.toString()
            ) {
                // The result is handled inside runOnUiThread, so the toast, dismiss and finish all
                // run on the main thread.
                runOnUiThread {
                    if (!it) {
                        ToastUtils.showToast("")
                    } else {
                        ToastUtils.showToast("")
                        dialog.dismiss()
                        // On success the caller receives RESULT_QUIT_GROUP_OK (10) before this
                        // screen closes.
                        setResult(RESULT_QUIT_GROUP_OK)
                        finish()
                    }
                }
            }

        }
        ChatUbtUtils.trackButtonGroupQuitEvent("1", mGroupId)
        dialog.show(this.supportFragmentManager, "")
    }

    private fun share() {
        // Same load as in initData, but with true as the fourth argument. The share alert itself
        // is shown by the homePageShareLiveData observer, not here.
        viewModel.getHomePageInfo(this, mGroupId, mUserId, true, false)
        val click = PetClickEvent("App_miaowa_grouphome_share_cli", "App_miaowa_grouphome")
        val hashMap = HashMap<String, String>()
        hashMap["source_code"] = "1"
        PetUbt.trackClickHash(click, hashMap)
    }

    /**
     * isTopFull is true when the group has an avatar shown as the header background
     */
    private fun updateTopTitleStyle(isTopFull: Boolean) {
        // true gives white icons and text over a visible mask, drawn on top of the avatar
        // background. false hides the mask and uses dark icons and text on the plain header.
        if (isTopFull) {
            findViewById<View>(R.id.iv_group_mask).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_back_white)
            findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.app_color_white))
            findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.ic_share_white)
            findViewById<TextView>(R.id.tv_group_title).setTextColor(resources.getColor(R.color.app_color_white))
            findViewById<TextView>(R.id.tv_group_description).setTextColor(
                resources.getColor(R.color.app_color_white)
            )
            findViewById<ImageView>(R.id.iv_group_home_link)
                .setImageResource(R.drawable.ic_link_white)
        } else {
            findViewById<View>(R.id.iv_group_mask).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_chat_back)
            findViewById<TextView>(R.id.tv_title)
                .setTextColor(resources.getColor(R.color.rc_dialog_bottom_text_color))
            findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.pet_share_icon)
            findViewById<TextView>(R.id.tv_group_title).setTextColor(
                resources.getColor(
                    R.color.text_color_000000
                )
            )
            findViewById<TextView>(R.id.tv_group_description).setTextColor(
                resources.getColor(
                    R.color.color_828282
                )
            )
            findViewById<ImageView>(R.id.iv_group_home_link)
                .setImageResource(R.drawable.icon_group_detail_link)
        }
    }


    /**
     * Loads the group's do-not-disturb state and syncs switch changes to the server
     */
    private fun setDistrubStatus() {
        // Fetches the group's current notification setting from the IM client. The switch is
        // checked only for DO_NOT_DISTURB, and an error is treated as NOTIFY (unchecked).
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mGroupId, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            override fun onError(onError: RongIMClient.ErrorCode) {
                mCurrentNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY
                findViewById<SwitchButton>(R.id.sb_group_switch).setChecked(false)
            }

            override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                mCurrentNotificationStatus = conversationNotificationStatus
                findViewById<SwitchButton>(R.id.sb_group_switch).setChecked(
                    mCurrentNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                )
            }
        })
        findViewById<SwitchButton>(R.id.sb_group_switch).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {

            // One DoubleTapCheck per listener. A change that arrives too soon after the previous
            // one is dropped before any request or tracking.
            private val doubleTap = DoubleTapCheck()
            override fun onCheckedChanged(buttonView: CompoundButton, check: Boolean) {
                if (!doubleTap.checkNotDoubleTap()) return
                // The server request needs a group id and is skipped when mGroupId is null. Its
                // result callback is empty, so the switch is never rolled back.
                mGroupId?.let {
                    PetChatTask().requestGroupDistrub(
                        it,
                        RongIMClient.getInstance().currentUserId,
                        check
                    ) {
                        // result is ignored
                    }
                }
                // Tracking sends "1" when turning do-not-disturb on and "2" when turning it off.
                // The second argument is "2" in both cases.
                if (check) {
                    ChatUbtUtils.trackButtonChatDisturbEvent("1", "2", mGroupId)
                } else {
                    ChatUbtUtils.trackButtonChatDisturbEvent("2", "2", mGroupId)
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Records leaving the page each time the activity stops, using the same owner/non-owner
        // code as the page-view event.
        ChatUbtUtils.trackPageViewOutGroupDetailEvent(if (mIsGroupOwner) "1" else "2")
    }

    private fun initNavigation(context: Activity?, fitsSystemWindows: Boolean) {
        if (context != null) {
            try {
                // From API 23 on, the status bar can use dark icons over the transparent color.
                // Below that, only fitsSystemWindows is applied. Any exception from ImmersionBar
                // is printed and ignored, so layout continues without it.
                if (Build.VERSION.SDK_INT >= 23) {
                    ImmersionBar.with(context)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(fitsSystemWindows).init()

                } else {
                    ImmersionBar.with(context)
                        .fitsSystemWindows(fitsSystemWindows).init()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
