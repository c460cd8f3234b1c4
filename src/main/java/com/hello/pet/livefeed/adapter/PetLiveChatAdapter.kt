/*
 * Feeds a RecyclerView with live-room chat messages kept in the adapter's own mutable list, which
 * callers change through the add, replace, append, prepend and update methods, each followed by a
 * change notification. Rows are inflated from one layout into ChatViewHolder. Depending on the
 * holder, a row is either handed to the holder's own bind method or filled here as a tag text view
 * with stat badges, nickname, content and a picture. Taps on that view are dispatched by tag type
 * to picture sharing, a profile web page, an upload retry or a stats alert, each logged through
 * PetRecTraceManager except the retry.
 */
package com.hello.pet.livefeed.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.hello.pet.R
import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.IBlockDataService
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dialog.PetLiveShareMsgPictureDialog
import com.hello.pet.livefeed.fragment.block.msg.BlockMessageMgr
import com.hello.pet.livefeed.fragment.block.msg.BlockSendMsgData
import com.hello.pet.livefeed.repo.model.MsgMediaInfo
import com.hello.pet.livefeed.utils.PetBlockUtils
import com.hello.pet.livefeed.widget.PetLiveTagTextView
import com.hello.pet.livefeed.widget.RecyclerviewAtViewPager2
import com.hello.pet.support.alert.wukong.PetChatDescAlert
import com.hello.pet.support.alert.wukong.PetChatShareAlert
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.service.land.PetConfigService
import com.hello.pet.support.share.PetSharePreload
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.utils.PetOssUtils
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.DateTimeUtils
import com.cytavel.routerprotocol.service.pet.config.PetProtocolConfig
import com.cytavel.support.kotlin.extensions.runDelayed
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Date

/**
 * Adapter over a private copy of the chat list: the constructor's list is only read once in init,
 * so later changes to it are not seen. Set dataService, catHouseName, recyclerView and
 * recTraceSource before rows are tapped, since click handling reads them.
 */
class PetLiveChatAdapter(activity: Activity?, data: ArrayList<BlockChatMessageItemData>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created non-null here, but every access still goes through ?. so each method quietly does
     * nothing if it is ever null.
     */
    private var messages: MutableList<BlockChatMessageItemData>? = ArrayList()
    private var activity: Activity? = activity
    /**
     * Only used to reload a video message whose URL is still missing when its picture tag is
     * tapped; with it null that tap does nothing.
     */
    var dataService: IBlockDataService? = null
    /**
     * Kept so an open picture-share dialog is dismissed before a new one replaces it.
     */
    private var shareDialog: PetLiveShareMsgPictureDialog? = null
    var catHouseName: String? = null
    /**
     * Needed for the delayed scroll after a sent message gets its media; without it that scroll is
     * skipped.
     */
    var recyclerView: RecyclerviewAtViewPager2? = null

    /**
     * Key passed to PetRecTraceManager.getRecTraceManager for every click trace and for the
     * rec_trace_id sent with share clicks.
     */
    var recTraceSource: String? = null

        get() {
            return field
        }

        set(value) {
            field = value
        }

    init {
        messages?.addAll(data ?: ArrayList())
    }

    /**
     * Shortens a count with one decimal, truncated by RoundingMode.DOWN: 1234 gives 1.234 and so
     * "1.2K", 9999 gives "9.9K", 12345 gives 1.2345 and so "1.2W", 10000 gives "1W". Null never
     * matches a range and becomes "0"; values below 1000, negatives included, are printed as they
     * are.
     */
    private fun formatCount(count: Int?): String {
        val decimalFormat = DecimalFormat("0.#")
        decimalFormat.roundingMode = RoundingMode.DOWN // 截断而非四舍五入
        var currentFormatString = ""
        when (count) {
            in 1000..9999 -> {
                // 1000 - 9999 以千为单位显示，如 1.2K
                currentFormatString =
                    decimalFormat.format((count ?: 0) / 1000.0) + "K"
            }
            in 10000..Int.MAX_VALUE -> {
                // >= 10000 以万为单位显示，如 12.3W
                currentFormatString =
                    decimalFormat.format((count ?: 0) / 10000.0) + "W"

            }
            else -> {
                currentFormatString = "${count ?: 0}"
            }
        }
        return currentFormatString

    }

    /**
     * Shows the stats alert for a message. The map carries formatted text for each count plus the
     * unformatted feedCount under accurateFeedCount. Returns without showing anything when either
     * argument is null.
     */
    private fun showDescAlert(activity: Activity?, itemData: BlockChatMessageItemData?) {
        if (activity == null) return
        itemData?.let { item ->
            val map = hashMapOf<String, Any?>()
            map["achivementCycle"] = formatCount(item.achivementCycle)
            map["feedCountDesc"] = formatCount(item.feedCount)
            map["accurateFeedCount"] = item.feedCount
            map["feedCatFullCount"] = formatCount(item.feedCatFullCount)
            PetChatDescAlert(activity, map).also {
                it.show()
            }
        }
    }

    private fun showToast(activity: Activity?, msg: String?) {
        activity?.run {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles a tap on a tag inside a row's text view. itemData is the message the row was bound
     * to, while itemTag comes from the view's listener and supplies only the uuid for a retry.
     * Type 3 traces and opens sharing, type 4 traces and opens the user's mine page, type 5
     * retries the upload and any other type traces and shows the stats alert.
     */
    private fun onTagClicked(
        itemData: BlockChatMessageItemData?,
        view: PetLiveTagTextView,
        itemTag: BlockChatMessageItemData,
        type: Int
    ) {
        // When PetConfigService.isAnyLandAllowed() returns true, taps are ignored entirely; null
        // or false lets them through.
        if (PetConfigService.isAnyLandAllowed() == true) return
        // The handling is handed to runDelayed rather than run in the listener's own call.
        runDelayed {
            when (type) {
                3 -> {
                    PetRecTraceManager.getRecTraceManager(recTraceSource)?.run {
                        chatPictureTrackClick(
                            itemData?.id.toString(),
                            itemData?.userId.toString(),
                            itemData?.catHouseId
                        )
                    }
                    onPictureIconClick(activity, itemData, catHouseName)
                }
                4 -> {
                    PetRecTraceManager.getRecTraceManager(recTraceSource)?.run {
                        chatNickNameTrackClick(itemData?.id.toString(), itemData?.userId.toString())
                    }
                    WebStarter.from(view.context)
                        .setUrl(PetProtocolConfig.buildUrl("/pet/minePage", hashMapOf("userId" to itemData?.userId)))
                        .start()
                }
                5 -> {
                    // A tag without a uuid is retried with an empty string.
                    BlockMessageMgr.getInstance().retryUpload(itemTag.uuid ?: "")
                }
                else -> {
                    PetRecTraceManager.getRecTraceManager(recTraceSource)
                        ?.chatHonorTrackClick(itemData?.id.toString(), itemData?.userId.toString())
                    showDescAlert(activity, itemData)
                }
            }
        }
    }

    /**
     * Picks the share path for a picture tap. Only a video (mediaInfo.type 2) with a null or empty
     * URL needs a round trip: the message is reloaded by id, its mediaInfo replaced with the
     * loaded one, and sharing goes ahead only if the new URL is not blank. Otherwise the waiting
     * toast is shown. Every other case shares straight away.
     */
    private fun onPictureIconClick(
        activity: Activity?,
        data: BlockChatMessageItemData?,
        catHouseName: String?
    ) {
        Logger.debugTagged("message", "clickPictureIcon = ${data?.id}")
        data ?: return
        try {
            val mediaInfo = data.mediaInfo
            if (mediaInfo != null) {
                if (mediaInfo.type == 2) {
                    val url = data.mediaInfo?.url
                    if (url.isNullOrEmpty()) {
                        dataService?.loadChatMessage(data.id) { state, msg ->
                            if (state == PetLoadingState.SUCCESS) {
                                msg?.let {
                                    // Stored on the bound item itself, so a later tap on the same
                                    // row can share without reloading.
                                    data.mediaInfo = it.mediaInfo
                                    if (data.mediaInfo?.url.isNotBlankText()) {
                                        shareMessage(activity, data, catHouseName)
                                    } else {
                                        showToast(activity, "喵 喵 主人稍等～")
                                    }
                                }

                            } else {
                                showToast(activity, "喵 喵 主人稍等～")
                            }

                        }
                    } else {
                        shareMessage(activity, data, catHouseName)
                    }

                } else {
                    shareMessage(activity, data, catHouseName)

                }


            } else {
                shareMessage(activity, data, catHouseName)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Scrolls to the last position, as computed from itemCount.
     */
    private fun scrollToBottom() {
        recyclerView?.run {
            scrollToPosition(itemCount - 1)
        }
    }

    /**
     * Messages with messageType 13 get view type 2 and everything else, including null entries,
     * type 1; the type is passed on to ChatViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val data = messages?.get(position)
        return if (data?.messageType == 13) {
            2
        } else {
            1
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return createChatViewHolder(parent, viewType)
    }

    /**
     * Inflated without a parent. The RecyclerView attaches the row itself.
     */
    fun createChatViewHolder(
        parent: ViewGroup,
        type: Int
    ): ChatViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.pet_live_chat_item_message_layout, null, false)
        return ChatViewHolder(itemView, type)
    }

    /**
     * Opens a share dialog for one message. Nothing happens without an activity or without a
     * non-empty catHouseId. DynamicShareData is filled from the share preload and message, with
     * miniProgramType "0" in the "pro" environment and "2" elsewhere, and the click is tracked.
     * Pictures and videos get PetLiveShareMsgPictureDialog, while any other media type gets
     * PetChatShareAlert built from a flat map.
     */
    fun shareMessage(
        activity: Activity?,
        messageItem: BlockChatMessageItemData?,
        catHouseName: String?
    ) {
        val mActivity = activity ?: return
        if (messageItem != null) {
            if (!messageItem.catHouseId.isNullOrEmpty()) {
                val data = DynamicShareData()
                data.shareUrl = PetSharePreload.getInstance().getPreloadUrl("domainFormat")
                data.shareType = "3"
                data.blockType = "1"
                data.businessId = messageItem.catHouseId
                data.catHouseName = catHouseName ?: "街猫"
                data.shareUserId = "${PetBlockUtils.getMiaowaId(mActivity)}"
                data.catHouseId = messageItem.catHouseId
                data.title = PetSharePreload.getInstance().getLiveShareTitle()
                data.desc = "猫屋名字：${data.catHouseName}"
                // The share image is the message's imgPath resized to 864 by 492, used both in the
                // share data and in the text-share map.
                val pictureUrl = PetOssUtils.buildResizedUrl(messageItem.imgPath, 864, 492)
                data.imgPath = pictureUrl
                data.fromPageId = "pages-cathouse-living-living"
                data.messageId = messageItem.id
                data.miniProgramType =
                    if (EnvironmentManger.getInstance().environmentName == "pro") "0" else "2"
                data.shareSwitchType =
                    PetSharePreload.getInstance().getShareType()
                data.mainSubtitleSwitch =
                    PetSharePreload.getInstance().getMainSubtitleSwitch()
                Logger.debugTagged("live", "点击分享视频--${JSON.toJSONString(messageItem.mediaInfo)}")
                PetUbt.trackClickHash(
                    PetClickEvent(
                        "app_miaowa_mp_live_recom_comment_screenshot_cli",
                        "miaowa_mp_live"
                    ), hashMapOf(
                        "type" to "${messageItem.mediaInfo?.type}",
                        "rec_trace_id" to (PetRecTraceManager.getRecTraceManager(recTraceSource)?.traceId
                            ?: "")
                    )
                )

                // A message with no media is turned into a picture whose URL is imgPath. This
                // writes to the shared item, so the row keeps this mediaInfo afterwards.
                if (messageItem.mediaInfo == null) {
                    messageItem.mediaInfo = MsgMediaInfo()
                    messageItem.mediaInfo?.type = 1
                    messageItem.mediaInfo?.url = messageItem.imgPath

                }
                if ((messageItem.mediaInfo?.type == 2) || (messageItem.mediaInfo?.type == 1)) {
                    messageItem.catHouseName = catHouseName
                    shareDialog?.dismiss()
                    shareDialog =
                        PetLiveShareMsgPictureDialog(mActivity, messageItem, data).also {
                            it.show()
                        }
                } else {
                    val shareConfig: HashMap<String, Any?> = hashMapOf()
                    shareConfig["message"] = messageItem.message
                    shareConfig["nickname"] = messageItem.nickname
                    shareConfig["avatar"] = messageItem.avatar
                    shareConfig["imgPath"] = pictureUrl
                    shareConfig["catHouseId"] = messageItem.catHouseId
                    shareConfig["catHouseName"] = catHouseName
                    // createTime is read as epoch milliseconds and formatted to seconds.
                    if (!TextUtils.isEmpty(messageItem.createTime)) {
                        shareConfig["createTimeStr"] = DateTimeUtils.formatDate(
                            Date(messageItem.createTime!!.toLong()),
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    }
                    // Added last, so any key that the share data shares with the entries above
                    // replaces them.
                    shareConfig.putAll(data.toHashMap())
                    val shareDialog = PetChatShareAlert(mActivity, shareConfig)
                    shareDialog.show()
                }
            }
        }
    }

    /**
     * Binds one row. The guard returns when the index is past the end of the list. With the list
     * null it does not return and binding goes on with null data.
     */
    fun bindChatItem(
        holder: ChatViewHolder, position: Int
    ) {
        if (position >= (messages?.size ?: (position + 1))) return
        val data = messages?.get(position)
        // Rows where isSpecialType() is true are filled here; the rest go to bindBlockData.
        if (holder.isSpecialType()) {

            Logger.debugTagged(
                "聊天信息", "用户--" + data?.nickname + "---内容；" + data?.message + "---" + data?.feedCount + "----" + data?.feedCatFullCount + "----" + data?.achivementCycle

            )


            // Parallel lists of badge text and icon, in the order food, calendar, cat, each added
            // only when its count is above zero. With feedCount 1500, achivementCycle 0 and
            // feedCatFullCount 3, the texts are "1.5K" and "3" with the food and cat icons.
            val list = ArrayList<String>()
            val resIdList: ArrayList<Int> = ArrayList()
            if ((data?.feedCount ?: 0) > 0) {
                list.add(
                    formatCount(data?.feedCount ?: 0)

                )
                resIdList.add(R.drawable.pet_live_chat_food_icon)
            }
            if ((data?.achivementCycle ?: 0) > 0) {
                list.add(
                    formatCount(data?.achivementCycle ?: 0)

                )
                resIdList.add(R.drawable.pet_live_chat_calendar_icon)

            }
            if ((data?.feedCatFullCount ?: 0) > 0) {
                list.add(
                    formatCount(data?.feedCatFullCount ?: 0)

                )
                resIdList.add(R.drawable.pet_live_chat_cat_icon)

            }
            // Type 1 messages with no text show a feeding sentence built from feedQuantity. Other
            // messages show their text, or nothing after the colon when it is null.
            val content =
                if (data?.messageType == 1) {
                    if (TextUtils.isEmpty(data?.message)) ": 投喂了" + data?.feedQuantity + "克猫粮"
                    else ": " + data?.message

                } else {
                    ": " + (data?.message ?: "")
                }
            // The row picture falls back to imgPath. It is replaced by the video cover for type 2
            // media, or by the media URL for type 1, but only when that value is not blank.
            var picImage = data?.imgPath

            data?.mediaInfo?.run {
                if (type == 2) {
                    if (cover.isNotBlankText()) picImage = cover
                } else if (type == 1) {
                    if (url.isNotBlankText()) picImage = url
                }
            }

            val roomLabelView = holder.itemView.findViewById<PetLiveTagTextView>(R.id.tv_msg)
                .apply {
                    parentActivity = activity
                    setContentAndTag(
                        data,
                        list,
                        data?.nickname.orEmpty(),
                        content,
                        picImage.orEmpty(),
                        resIdList,
                        data?.userId
                    )
                    setBlockRoomData(data)
                }
            // The listener closes over this row's data, so a recycled holder gets a new listener
            // on every bind.
            roomLabelView.setTagClickListener { itemTag, type ->
                onTagClicked(data, roomLabelView, itemTag, type)
            }
        } else {
            holder.bindBlockData(data)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever returns ChatViewHolder.
        val chatViewHolder = holder as ChatViewHolder
        bindChatItem(chatViewHolder, position)
    }

    override fun getItemCount(): Int {
        return messages?.size ?: 0
    }

    /**
     * Inserts a new message four places before the end, so the last four rows stay below it. With
     * 10 items it goes to index 6, and with fewer than 4 items it goes to the top. The whole list
     * is then redrawn.
     */
    fun addMessage(message: BlockChatMessageItemData?) {
        message ?: return
        messages?.run {
            val index = if (size >= 4) {
                this.size - 4
            } else {
                0
            }
            add(index, message)
            notifyDataSetChanged()
        }
    }

    /**
     * Attaches uploaded media to the sent message with the same uuid by replacing its mediaInfo
     * with a new one. It redraws and scrolls to the bottom 500 ms later through the recycler view.
     */
    fun updateSentMessage(it: BlockSendMsgData?) {
        it ?: return
        messages?.forEach { data ->
            if (data.uuid == it.uuid) {
                data.mediaInfo = MsgMediaInfo()
                data.mediaInfo?.url = it.videoUrl
                data.mediaInfo?.type = it.mediaType
                data.mediaInfo?.cover = it.cover
                notifyDataSetChanged()

                recyclerView?.postDelayed({ scrollToBottom() }, 500)
                // only the first matching message is updated
                return
            }
        }
    }

    /**
     * The new items are copied into the existing list, which stays the same object.
     */
    fun replaceMessages(messages: List<BlockChatMessageItemData>?) {
        this.messages?.clear()
        this.messages?.addAll(messages ?: ArrayList())
        notifyDataSetChanged()
    }

    /**
     * With isNew true, the current last item is dropped before appending and everything is
     * redrawn. The list must then hold at least one item, since removeLast throws on an empty
     * list. Otherwise only the inserted range is announced, starting at the old size.
     */
    fun appendMessages(messages: List<BlockChatMessageItemData>?, isNew: Boolean?) {
        if (isNew == true) {
            this.messages?.removeLast()
        }
        val index = this.messages?.size ?: 0
        this.messages?.addAll(messages ?: ArrayList())
        if (isNew == true) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(index, messages?.size ?: 0)
        }
    }

    /**
     * Puts the older messages at the top in their given order and announces them as inserted from
     * position 0.
     */
    fun prependMessages(messages: List<BlockChatMessageItemData>?) {
        this.messages?.addAll(0, messages ?: ArrayList())
        notifyItemRangeInserted(0, messages?.size ?: 0)
    }

}
