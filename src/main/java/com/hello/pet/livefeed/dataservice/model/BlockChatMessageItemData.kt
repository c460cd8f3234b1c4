/*
 * Models one chat or socket message for a live room as a single mutable class covering chat text,
 * feed, achievement, modal, notification and report fields. The sockettype field holds one of the
 * SOCKETTYPE_ or SOCKET_TYPE_ strings, while businessType and the view-type values are plain ints.
 * copyFrom builds a fresh item that carries only the feed-related fields and gets a new id, so
 * every other field of the copy keeps its default.
 */
package com.hello.pet.livefeed.dataservice.model

import com.alibaba.fastjson.annotation.JSONField
import com.hello.pet.livefeed.repo.model.MsgMediaInfo

class BlockChatMessageItemData {

    companion object {
        /**
         * socket message type
         * 消息：message
         * 开箱提示：emptyPlatePrompt
         */
        const val SOCKETTYPE_MESSAGE = "message"

        const val SOCKETTYPE_MODAL = "modal"                   // 弹窗
        const val SOCKETTYPE_ONOPEN = "onopen"                 // 连接
        const val SOCKETTYPE_EMPTYPLATEPROMPT = "emptyPlatePrompt"          // 开箱提示
        const val SOCKETTYPE_BUSINESS_MESSAGE = "businessMessage"           // 业务消息
        const val SOCKETTYPE_OUTCATHOUSE = "outCatHouse"  // 退出猫屋
        const val SOCKET_TYPE_LIVE_FEED = "liveFeed" //直播投喂
        const val SOCKET_TYPE_STREAM_SWITCH = "streamswitch"


        /**客猫播推荐弹窗*/
        const val SOCKET_TYPE_NEAR_HAS_CAT_HOUSE = "nearCatHouseTip"
        /**推荐关注猫屋弹窗 */
        const val SOCKET_TYPE_SUBSCRIBE_CATHOUSE_TIP = "subscribeCatHouseTip"


        /**
         * Values for businessType; the field's default of 0 matches MSG_BUSINESS_TYPE_NORMAL.
         */
        const val MSG_BUSINESS_TYPE_NORMAL = 0
        const val MSG_BUSINESS_TYPE_CHANGED_ELEC = 1

        /**
         * 普通弹幕区
         */
        const val MSG_VIEW_TYPE_NORMAL = 1

        /**
         * 广播通知区
         */
        const val MSG_VIEW_TYPE_BROADCAST = 2

        /**
         * 复制投喂相关字段，并生成新的id
         */
        fun copyFrom(from: BlockChatMessageItemData): BlockChatMessageItemData {
            val copyItem = BlockChatMessageItemData()
            // The new id is the current time in milliseconds, so two copies made within the same
            // millisecond get equal ids.
            copyItem.id = (System.currentTimeMillis()).toString()
            copyItem.feedQuantity = from.feedQuantity
            copyItem.nickname = from.nickname
            copyItem.feedCount = from.feedCount
            copyItem.accurateFeedCount = from.accurateFeedCount
            copyItem.avatar = from.avatar
            copyItem.messageType = from.messageType
            copyItem.catHouseId = from.catHouseId
            copyItem.feedCatFullCount = from.feedCatFullCount
            copyItem.feedCatFullCountMessage = from.feedCatFullCountMessage
            copyItem.feedType = from.feedType
            return copyItem
        }
    }

    /**
     * Most fields below default to an empty string or 0 rather than null unless typed nullable, so
     * a message missing those keys still yields non-null values.
     */
    var action: BlockChatMsgAction? = null
    var avatar: String = ""
    var nickname = ""
    var phone = ""
    var level: Int = 0
    var plateWeight: Int = 0
    var message = ""
    var feedCount: Int = 0
    var feedQuantity: Int = 0
    var feedType: Int = 0
    var feedCountSku = ""
    var createTime = ""
    var desc: String? = null
    var onlineUser = 0
    var openId = ""
    var voicePath = ""
    var accurateFeedCount: Int = 0
    var catHouseId = ""
    var catHouseName: String? = null
    var achivementMessage = ""
    var achivementType: Int = 0
    var achivementCycle: Int = 0
    var achivementCycleMessage = ""
    var userId = ""
    var feedCatFullCount: Int = 0
    var feedCatFullCountMessage = ""
    var feedId: String? = null
    var isHidden = false
    var rawMsgMap: HashMap<String, String>? = null
    var uuid: String? = null
    var image: String? = null
    var imgPath: String = ""
    var mockUrl: String? = null
    var sockettype: String = ""
    var messageType: Int = 0
    var id: String = ""
    var businessType: Int = 0
    var addFansNum: Int = 0
    /**
     * addInvitedNum and totalValue are nullable yet start at 0, so null appears only when it is
     * explicitly assigned or parsed.
     */
    var addInvitedNum: Int? = 0
    /**
     * 转圈消息整合用
     */
    var totalValue: Int? = 0
    var isCombineMessage: Boolean = false

    /*状态消息类型,弹窗用*/
    var modalName: String = ""           // 消息名称
    var modalDetailData: HashMap<String, Any>? = null   // 消息详细内容

    var showTime: Int = 30          // 显示时间

    /**红点上报数据*/
    var reportData: BlockChatMsgReportData? = null

    /**红点上报是否开启 默认false 需要时才打开*/
    var reportFlag: Boolean = false

    // 互动文案提示
    var mediaInfo: MsgMediaInfo? = null
    var subTitle: String? = null
    var title: String? = null
    var url: String? = null

    // 是否正在屏蔽
    var isShielding: Boolean = false

    /**
     * triggerScene and index start as null, unlike the non-null Int fields above that default to
     * 0.
     */
    var triggerScene: Int?=null
    var index:Int?=null

    /**
     * 通知内容，进入直播间的时候通知
     */
    var notifyBody: String? = null

    /**
     * 通知内容类型，进入直播间的时候通知
     */
    var urlType: Int? = null

    /**投喂通知feed type*/
    var feedNoticeContent: FeedNoticeContent? = null

    /**
     * After guideType, the JSONField annotation fixes the fastjson key of isPromptEmptyPlate to
     * its full name, so the key keeps the is prefix that getter-based naming would otherwise drop.
     */
    var guideType: String? = null
    /** 是否显示开箱结果提示  */
    @JSONField(name = "isPromptEmptyPlate")
    var isPromptEmptyPlate: Boolean = false

}
