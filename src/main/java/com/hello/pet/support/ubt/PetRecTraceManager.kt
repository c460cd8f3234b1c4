/*
 * Builds and sends user-behaviour analytics events for the pet app's homepage, friends feed and
 * topic pages. Each instance fills a string-keyed parameter map, hands it to PetUbt, and stamps
 * every payload it builds with one lazily generated trace id. The companion keeps a static
 * registry of instances keyed by a source string, each created on demand with that string as its
 * ad source, so all callers asking for the same key share one trace id and one pair of page-view
 * counters. A registered instance can hand out a secondary instance for a nested page until it is
 * cleared, and release drops the key so the next lookup starts a fresh trace. Companion helpers
 * also report push-message clicks and notification state, and these need no instance.
 */
package com.hello.pet.support.ubt

import android.net.Uri
import android.util.Log
import com.alibaba.fastjson.JSON
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.DateTimeUtils
import java.util.Date
import java.util.UUID

/**
 * Instances are normally obtained through getRecTraceManager so that callers with the same key
 * share state; a directly constructed instance has an empty ad source and its own trace id.
 */
class PetRecTraceManager {

    /**
     * Empty until getTraceId fills it; nothing here clears it afterwards, so an instance keeps one
     * id for its lifetime, including after release.
     */
    private var recTraceId: String = ""
    // One trace id under two names: the property reads getTraceId(), which makes it on first use.
    @get:JvmName("getRecTraceId")
    val traceId: String
        get() = getTraceId()
    /**
     * Set by the registry to its key, or copied by createSecondaryPage, and sent as ad_source; the
     * literal text "null" makes getTraceId return "null".
     */
    private var adSource: String = ""
    /**
     * Holds wall-clock milliseconds written by setAllPauseTime; it stays null until the first such
     * call.
     */
    private var pauseTime: Long? = null
    /**
     * While non-null, getRecTraceManager returns this object instead of the registered one, so
     * events from a nested page carry a separate trace id and separate counters.
     */
    private var secondaryTraceObj: PetRecTraceManager? = null
    /**
     * Starts at -1 so the first liveTrackInOutInfo increment sends 0; release sets it back to -1.
     */
    private var homePageOrderPv = -1  // 固定参数  首页pv
    /**
     * Same scheme for circleContentExpose, which increments once per exposure, so the third
     * exposure after a reset sends 2.
     */
    private var circlePageOrderPv = -1 // 固定参数  朋友圈pv

    companion object {

        //小程序组件应用代码
        const val MIAOWA_APP_INDEX_CAT_HOUSE_DETAIL = "miaowa_app_index_cat_house_detail"
        const val MIAOWA_APP_INDEX_REC_LIVE_HOUSE = "miaowa_app_index_rec_live_house"
        //查看 在公众号认识的小伙伴
        const val MIAOWA_APP_INDEX_GROUP_CHAT = "miaowa_app_index_group_chat"
        //查看 推荐的朋友圈
        const val MIAOWA_APP_INDEX_REC_MOMENT_ITS = "miaowa_app_index_rec_moment_its"
        //查看 我关注的朋友圈
        const val MIAOWA_APP_INDEX_REC_MOMENT_MY = "miaowa_app_index_rec_moment_my"
        //公众号 - 互动横幅
        const val MIAOWA_APP_INDEX_REC_MOMENT_TAB = "miaowa_app_index_rec_moment_tab"
        //查看 订阅消息
        const val MIAOWA_APP_INDEX_REC_SUBSCRIBE = "miaowa_app_index_rec_subscribe"
        //查看隐藏挂件 公众号主页 - 置顶上墙按钮点击页面
        const val MIAOWA_APP_INDEX_REC_TOP = "miaowa_app_index_rec_top"
        const val MIAOWA_APP_INDEX_TOPIC_DETAIL = "miaowa_app_index_topic_detail"
        //热门： 话题 - 查看最热
        const val MIAOWA_APP_INDEX_TOPIC_DETAIL_HOT = "miaowa_app_index_rec_moment_topic_hot"
        //最新： 话题 - 查看最新
        const val MIAOWA_APP_INDEX_TOPIC_DETAIL_NEW = "miaowa_app_index_rec_moment_topic_new"
        //查看 消息提醒通知
        const val MIAOWA_APP_WECHAT_PUSH_MESSAGE_VIEWED = "miaowa_app_wechat_push_message_viewed"
        //搜索结果页点击进入页面（推荐列表）
        const val MIAOWA_APP_SEARCH_LIST = "miaowa_app_search_list"
        //分享给微信好友
        @JvmField
        val MIAOWA_APP_SHARE_WECHAT_FRIEND = "miaowa_app_share_wechat_friend"
        //分享到朋友圈
        @JvmField
        val MIAOWA_APP_SHARE_PYQ = "miaowa_app_share_pyq"

        @JvmField
        val KEY_AD_SOURCE = "key_ad_source"
        val UBT_KEY_TRACE_ID = "rec_trace_id"

        //话题类型
        const val CIRCLE_TYPE_TOPIC_NEW = 8
        /**
         * These are the only two circleType values clickTopicTypeTrack handles; any other value
         * makes it return false.
         */
        const val CIRCLE_TYPE_TOPIC_HOT = 9

        var dslFeedAdsource: String? = null
        /**
         * Process-wide registry whose entries live until release removes them, so one key maps to
         * at most one primary instance at a time.
         */
        private val recTraceManagerMap = HashMap<String, PetRecTraceManager>()

        /**
         * Null keys are ignored. A key already present keeps its existing instance and trace id. A
         * new key gets a fresh instance whose ad source is the key itself, so the key "null"
         * yields an instance whose trace id is always "null".
         */
        fun setRecTraceManagerMap(sourceKey: String?) {
            sourceKey?.apply {
                if (!recTraceManagerMap.containsKey(sourceKey)) {
                    recTraceManagerMap[sourceKey] = PetRecTraceManager()
                    recTraceManagerMap[sourceKey]!!.setAdSource(sourceKey)
                }
            }

        }

        /**
         * Stamps the current time on every registered primary instance; secondary instances are
         * held only in secondaryTraceObj, not in the map, so they are not stamped.
         */
        fun setAllPauseTime() {
            Logger.debug("TraceManager--> 进入后台，设置pause time")
            recTraceManagerMap.entries.forEach {
                it.value.setPauseTime()
            }
        }


        /**
         * Get-or-create lookup: it registers the key if needed, then returns the active secondary
         * instance if there is one, otherwise the primary. A null key creates nothing and yields
         * null.
         */
        fun getRecTraceManager(key: String?): PetRecTraceManager? {
            Logger.debug(
                "TraceManager--> adSource=$key" + "---" + recTraceManagerMap.size
            )
            Logger.debug(
                "TraceManager--> recTraceManagerMap=$recTraceManagerMap"
            )
            setRecTraceManagerMap(key)
            key?.apply {
                // The return inside apply exits getRecTraceManager itself, not just the lambda.
                return recTraceManagerMap[key]?.let {
                    it.secondaryTraceObj ?: it
                }
            }
            return null
        }

        /**
         * Plain lookup with no creation and no secondary redirect, so it returns null for an
         * unknown key and the primary even while a secondary page is active.
         */
        fun getRecTraceManagerByKey(key: String?): PetRecTraceManager? {
            return recTraceManagerMap[key]
        }


        /**
         * Takes the source query parameter from the push URL, or an empty string when it is
         * absent; for example ?source=live gives message_type "live". The log line and
         * first_click_time each call Date() separately, so the two timestamps may differ slightly.
         */
        fun trackEventWithPoint(url: String, msgId: String) {
            val uri = Uri.parse(url)

            val type = uri.getQueryParameter("source") ?: ""

            Log.d(
                "pet-push",
                "trackEventWithPoint uri = $uri type=$type msgId=$msgId time=${DateTimeUtils.formatDate(Date(), "yyyy-MM-dd HH:mm:ss.SSS")}"
            )


            PetUbt.trackEventWithPoint(
                BasePointUbtEvent("triggerExpose_push_click_msg", "miaowa"),
                hashMapOf<String, String?>().apply {
                    this["first_click_time"] =
                        DateTimeUtils.formatDate(Date(), "yyyy-MM-dd HH:mm:ss.SSS")
                    this["message_type"] = type
                    this["msg_id"] = msgId

                }
            )
        }

        /**
         * Sends the same event as trackEventWithPoint, but with the message type passed in
         * directly; msgId defaults to "-1" when the caller has no message id.
         */
        fun trackEventWithPointForType(source: String, msgId: String = "-1") {

            Log.d(
                "pet-push",
                "trackEventWithPoint source=$source msgId=$msgId time=${
                    DateTimeUtils.formatDate(
                        Date(),
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                }"
            )
            PetUbt.trackEventWithPoint(
                BasePointUbtEvent("triggerExpose_push_click_msg", "miaowa"),
                hashMapOf<String, String?>().apply {
                    this["first_click_time"] =
                        DateTimeUtils.formatDate(Date(), "yyyy-MM-dd HH:mm:ss.SSS")
                    this["message_type"] = source
                    this["msg_id"] = msgId
                }
            )
        }

        /**
         * Reports the notification permission as "1" or "0" under openStatus.
         */
        fun trackEventWithPushState(notificationEnabled: Boolean) {
            PetUbt.trackEventWithPoint(
                BasePointUbtEvent("openResult_app_push_state", "miaowa"),
                hashMapOf<String, String?>().apply {
                    this["openStatus"] = if (notificationEnabled) "1" else "0"
                }
            )
        }
    }


    //首页
    fun liveViewExpose(index: Int) {
        // floorMod keeps the camera slot in 0..2 even for negative indexes: index 4 gives 1 and
        // index -1 gives 2, where % would give -1.
        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_homepage", "miaowa_homepage_module_view"),
            hashMapOf<String, String>().apply {
                this["camera"] = Math.floorMod(index, 3).toString()
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )

    }

    /**
     * Public entry for entering a homepage block. Every argument is passed on by name, so its
     * defaults (isCat "-1", foodGear "-999", onlineUser -1) replace the null defaults of the
     * private helpers.
     */
    fun liveTrackInOutInfo(
        blockType: String? = null, pageOrder: Int? = null, isCat: String? = "-1",
        foodGear: String? = "-999", onlineUser: Int? = -1,
        businessId: String? = null, isMock: Int? = null,
        shareWord: String? = null, nearByExit: String? = null,
        topicIdList: ArrayList<String>? = null
    ) {
        // Incremented before both events so the expose and the page-in share one page_order_pv;
        // starting from -1, the first block after a reset reports 0.
        homePageOrderPv++
        liveTrackExpose(
            pageOrder = pageOrder,
            isCat = isCat,
            foodGear = foodGear,
            onlineUser = onlineUser,
            businessId = businessId
        )
        // blockType, isMock, shareWord, nearByExit and topicIdList reach only the page-in event;
        // the expose event carries the smaller set.
        liveTrackInView(
            blockType = blockType,
            pageOrder = pageOrder,
            isCat = isCat,
            foodGear = foodGear,
            onlineUser = onlineUser,
            businessId = businessId,
            isMock = isMock,
            shareWord = shareWord,
            nearByExit = nearByExit,
            topicIdList = topicIdList
        )
    }

    private fun liveTrackExpose(
        pageOrder: Int? = null, isCat: String? = null, foodGear: String? = null,
        onlineUser: Int? = null, businessId: String? = null
    ) {
        Logger.debug(
            "traceManager--> " + "homePageOrderPv=$homePageOrderPv" +
                    " pageOrder=$pageOrder" +
                    " isCat=$isCat"
        )

        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_homepage", "miaowa_homepage_module_info"),
            hashMapOf<String, String?>().apply {
                // Nullable values go through toString, so a missing pageOrder, foodGear,
                // onlineUser or businessId is sent as the text "null" rather than left out; only
                // isCat falls back to "-1".
                this["page_order"] = pageOrder.toString()
                this["page_order_pv"] = homePageOrderPv.toString()
                this["ad_source"] = adSource
                this["isCat"] = isCat ?: "-1"
                this["foodGear"] = foodGear.toString()
                this["onlineUser"] = onlineUser.toString()
                this["businessId"] = businessId.toString()
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }


    private fun liveTrackInView(
        blockType: String? = null, pageOrder: Int? = null, isCat: String? = null, foodGear: String? = null,
        onlineUser: Int? = null, businessId: String? = null, isMock: Int? = null, shareWord: String? = null, nearByExit: String? = null,
        topicIdList: ArrayList<String>? = null
    ) {
        Logger.debug(
            "traceManager--> " + "miaowa_homepage 进入" + " homePageOrderPv=$homePageOrderPv" +
                    " pageOrder=$pageOrder" +
                    " isCat=$isCat"
                    + " blockType=$blockType"
                    + " onlineUser=$onlineUser" +
                    " foodGear=$foodGear" +
                    " businessId=$businessId"
        )

        val paramsValues = hashMapOf<String, String?>().apply {
            // blockId and businessId carry the same value.
            this["blockId"] = businessId.toString()
            this["blockType"] = blockType.toString()
            this["page_order"] = pageOrder.toString()
            this["page_order_pv"] = homePageOrderPv.toString()
            this["ad_source"] = adSource
            this["isCat"] = isCat ?: "-1"
            this["foodGear"] = foodGear.toString()
            this["onlineUser"] = onlineUser.toString()
            this["businessId"] = businessId.toString()
            this[UBT_KEY_TRACE_ID] = getTraceId()
            // isMock is added only for block type "1"; a null blockType becomes "null" and never
            // matches.
            if (blockType.toString() == "1") this["isMock"] = isMock.toString()
            this["share_word"] = shareWord.toString()
            // is_nearby is sent as an empty string, not "null", when nearByExit is absent.
            this["is_nearby"] = nearByExit ?: ""
            // fastjson serialises the list into one string, for example ["12","34"].
            this["topicId"] = JSON.toJSONString(topicIdList)
        }
        // Page-in event; liveTrackOutView sends the matching page-out under the same page name.
        PetUbt.trackPageHash(PetPageEvent("miaowa_homepage"), paramsValues)
        Logger.debugTagged("页面埋点", "进入埋点---"+JSON.toJSONString(paramsValues))

    }

    /**
     * Leaving a block does not increment homePageOrderPv, so the page-out reports the same
     * page_order_pv as the latest liveTrackInOutInfo; unlike the page-in, it sends no is_nearby.
     */
    fun liveTrackOutView(
        blockType: String? = null, pageOrder: Int? = null, isCat: String? = "-1",
        foodGear: String? = "-999", onlineUser: Int? = -1,
        businessId: String? = null, isMock: Int? = null,
        shareWord: String? = null, topicIdList: ArrayList<String>? = null
    ) {
        Logger.debug(
            "traceManager--> " + "miaowa_homepage 退出"
                    + " homePageOrderPv=$homePageOrderPv" +
                    " pageOrder=$pageOrder" +
                    " isCat=$isCat"
                    + " blockType=$blockType"
                    + " onlineUser=$onlineUser" +
                    " foodGear=$foodGear" +
                    " businessId=$businessId"
        )
        val paramsValues = hashMapOf<String, String?>().apply {
            this["blockId"] = businessId.toString()
            this["blockType"] = blockType.toString()
            this["page_order"] = pageOrder.toString()
            this["page_order_pv"] = homePageOrderPv.toString()
            this["ad_source"] = adSource
            this["isCat"] = isCat ?: "-1"
            this["foodGear"] = foodGear.toString()
            this["onlineUser"] = onlineUser.toString()
            this["businessId"] = businessId.toString()
            this[UBT_KEY_TRACE_ID] = getTraceId()
            if (blockType.toString() == "1") this["isMock"] = isMock.toString()
            this["share_word"] = shareWord.toString()
            this["topicId"] = JSON.toJSONString(topicIdList)
        }
        PetUbt.trackPageOutHash(PetPageOutEvent("miaowa_homepage"), paramsValues)
        Logger.debugTagged("页面埋点", "退出埋点---"+JSON.toJSONString(paramsValues))
    }

    //首页-粘贴模块-点击
    fun feedTrackClick(houseId: String?) {
        // A missing house id is sent as an empty string.
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_click_feed", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                this[UBT_KEY_TRACE_ID] = getTraceId()
                this["cat_house_id"] = houseId ?: ""
            }
        )
    }


    //4、首页-（猫屋名称/预览图/群成员评语）-点击
    fun inHouseTrackClick() {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_click_house_info", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    //11、首页-生活记录多线模块-评论-点击
    fun commentTrackClick(businessId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_content_click_content", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                this["businessId"] = businessId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            })
    }

    //生活记录多线模块-参与内容-点赞-点击（首页+朋友圈二级页）
    fun likeTrackClick(businessId: String, isLike: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_content_click_like", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                this["businessId"] = businessId
                this[UBT_KEY_TRACE_ID] = getTraceId()
                this["isLike"] = isLike
            }
        )
    }

    //6、首页-右上角喵哇摄像头画面-点击
    fun cameraTrackClick(index: Int, houseId: String?) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_click_view", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                // Uses the same 0..2 camera-slot mapping as liveViewExpose.
                this["camera"] = Math.floorMod(index, 3).toString()
                this[UBT_KEY_TRACE_ID] = getTraceId()
                this["cat_house_id"] = houseId ?: ""
            })
    }

    //13、首页-多线群聊模块-群聊内容-评论-点击
    fun chatHonorTrackClick(messageId: String, commentUserId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_click_content_honor", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                this["messageId"] = messageId
                this["commentUserId"] = commentUserId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    //14、首页-多线群聊模块-多线内容-昵称-点击
    fun chatNickNameTrackClick(messageId: String, commentUserId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_click_content_nick_name", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                this["messageId"] = messageId
                this["commentUserId"] = commentUserId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    //15、首页-多线群聊模块-多线内容-图片-点击
    fun chatPictureTrackClick(messageId: String, commentUserId: String, houseId: String?) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_homepage_click_content_picture", "miaowa_homepage"),
            hashMapOf<String, String?>().apply {
                this["messageId"] = messageId
                this["commentUserId"] = commentUserId
                this[UBT_KEY_TRACE_ID] = getTraceId()
                this["cat_house_id"] = houseId ?: ""
            }
        )
    }

    //生活记录多线模块-点赞-曝光
    fun homePageLikeExpose(businessId: String) {
        // The content-expose helpers send only the content id and the trace id; none of them
        // touches the page-order counters.
        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_homepage", "miaowa_homepage_content_module_like"),
            hashMapOf<String, String>().apply {
                this["businessId"] = businessId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    //  生活记录多线模块-参与内容-评论-曝光
    fun homePageCommentExpose(businessId: String) {
        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_homepage", "miaowa_homepage_content_module_content"),
            hashMapOf<String, String>().apply {
                this["businessId"] = businessId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    //  多线群聊模块-多线内容-曝光
    fun liveChatMessageExpose(messageId: String) {
        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_homepage", "miaowa_homepage_module_content"),
            hashMapOf<String, String>().apply {
                this["messageId"] = messageId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    //朋友圈主页
    /*
        朋友圈二级页曝光
     */
    fun circleContentExpose(pageOrder: String, dynamicId: String, topicIdList: String = "", tabType: String) {
        // The counter increments on every exposure, not once per page visit, so page_order_pv is
        // the running exposure count since the last release.
        circlePageOrderPv++
        Logger.debug("traceManager--> circlePageOrderPv=$circlePageOrderPv pageOrder=$pageOrder")
        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_mp_friends", "miaowa_app_friends_content"),
            hashMapOf<String, String?>().apply {
                this["page_order_pv"] = circlePageOrderPv.toString()
                this["page_order"] = pageOrder
                this["ad_source"] = adSource
                this["friends_content_expose"] = dynamicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
                // topicIdList arrives already as a string and is sent unchanged; it defaults to
                // empty.
                this["topicId"] = topicIdList
                this["tabType"] = tabType
            }
        )
    }

    /*
        朋友圈二级页点击评论
     */
    fun circleCommentTrackClick(commentId: String, dynamicId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_app_friends_content_comment_click", "miaowa_mp_friends"),
            hashMapOf<String, String?>().apply {
                // The post id goes under friends_content_expose, the same key circleContentExpose
                // uses.
                this["comment_id"] = commentId
                this["friends_content_expose"] = dynamicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    /*
        朋友圈二级页点击内容
     */
    fun circleContentTrackClick(dynamicId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_app_friends_click_content", "miaowa_mp_friends"),
            hashMapOf<String, String?>().apply {
                this["friends_content_expose"] = dynamicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    /*
        朋友圈二级页点击用户名
     */
    fun circleLikeUserNameTrackClick(likeUserId: String, dynamicId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_app_friends_content_like_user_click", "miaowa_mp_friends"),
            hashMapOf<String, String?>().apply {
                this["like_User_clik"] = likeUserId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    /*
        朋友圈二级页点赞
     */
    fun circleLikeTrackClick(likeornot: String, likeId: String, dynamicId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_app_friends_content_like_click", "miaowa_mp_friends"),
            hashMapOf<String, String?>().apply {
                this["likeornot"] = likeornot
                this["like_id"] = likeId
                this["friends_content_expose"] = dynamicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }


    //话题
    fun pageInTrack(topicId: String) {
        // Topic page-in; pageOutTrack sends the matching page-out with the same topicId and trace
        // id, and neither touches the order counters.
        PetUbt.trackPageHash(
            PetPageEvent("miaowa_app_topicpage"),
            hashMapOf<String, String>().apply {
                this["topicId"] = topicId
                this[UBT_KEY_TRACE_ID] = getTraceId()

            }
        )

    }

    fun pageOutTrack(topicId: String) {
        PetUbt.trackPageOutHash(
            PetPageOutEvent("miaowa_app_topicpage"),
            hashMapOf<String, String>().apply {
                this["topicId"] = topicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }


    fun topicDetailEnjoy(topicId: String) {
        PetUbt.trackClickHash(//话题页 - 我来参与
            PetClickEvent("miaowa_app_topicpage_join", "miaowa_app_topicpage"),
            hashMapOf<String, String>().apply {
                this["topicId"] = topicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }


    /**
     * topicIdList is sent as a JSON array string, and tabType goes under "tab".
     */
    fun topicExpose(businessId: String, topicIdList: MutableList<String>, tabType: String) {
        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_app_topicpage", "miaowa_app_topicpage_content"),
            hashMapOf<String, String>().apply {
                this["business_id"] = businessId
                this["tab"] = tabType
                this["topicId"] = JSON.toJSONString(topicIdList)
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }


    fun topicDetailShareTrace(topicId: String) {//话题页 - 分享
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_app_topicpage_share", "miaowa_app_topicpage"),
            hashMapOf<String, String>().apply {
                this["topicId"] = topicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
            }
        )
    }

    //分享给微信好友或发布到朋友圈成功
    fun publicshSuccessTrackClick(dynamicId: String, from: String, topicId: String) {
        PetUbt.trackClickHash(
            PetClickEvent("miaowa_app_page_live_module_content_push_click_success", "miaowa_mp_friends"),
            hashMapOf<String, String?>().apply {
                // dynamicId is reported under businessId.
                this["businessId"] = dynamicId
                this[UBT_KEY_TRACE_ID] = getTraceId()
                this["from"] = from
                this["topicId"] = topicId
            }
        )
    }

    /**
     * Only position 0 maps to the newest tab; every other position, including out-of-range ones,
     * is reported as the hottest tab.
     */
    fun topicDetailTabClickTrace(position: Int, topicId: String) {
        if (position == 0) {//话题页 - 最新Tab
            PetUbt.trackClickHash(
                PetClickEvent("miaowa_app_topicpage_newesttab", "miaowa_app_topicpage"),
                hashMapOf<String, String>().apply {
                    this["topicId"] = topicId
                    this[UBT_KEY_TRACE_ID] = getTraceId()
                }
            )
        } else {//话题页 - 最热Tab
            PetUbt.trackClickHash(
                PetClickEvent("miaowa_app_topicpage_hotesttab", "miaowa_app_topicpage"),
                hashMapOf<String, String>().apply {
                    this["topicId"] = topicId
                    this[UBT_KEY_TRACE_ID] = getTraceId()
                }
            )
        }


    }

    /**
     * Replaces any earlier secondary instance with a new one that copies this ad source but starts
     * with an empty trace id and both counters at -1. Until clearSecondaryPage runs,
     * getRecTraceManager returns it for this key.
     */
    fun createSecondaryPage() {
        secondaryTraceObj = PetRecTraceManager()
        secondaryTraceObj?.setAdSource(adSource)
    }

    /**
     * Once cleared, getRecTraceManager returns the primary instance again, with its original trace
     * id and counters.
     */
    fun clearSecondaryPage() {
        secondaryTraceObj = null
    }


    /**
     * Removes the registry entry for key (when non-null) and resets both counters, but keeps
     * recTraceId. The next getRecTraceManager for that key builds a new instance with a new trace
     * id. The key passed need not be the one this instance was registered under.
     */
    fun release(key: String?) {
        key?.apply { recTraceManagerMap.remove(this) }
        homePageOrderPv = -1
        circlePageOrderPv = -1
    }

    /**
     * Creates the trace id lazily and caches it: a random UUID followed by the current epoch
     * milliseconds, for example 36 UUID characters then 13 digits. An instance whose ad source is
     * the text "null" always returns "null" and never caches an id.
     */
    fun getTraceId(): String {
        if(adSource == "null"){
            return "null"
        }
        // A non-empty id is reused, so all events from one instance share it.
        if (recTraceId.length > 0) {
            return recTraceId
        } else {
            recTraceId = UUID.randomUUID().toString() + System.currentTimeMillis()
            return recTraceId
        }
    }

    /**
     * Private, so only the registry and createSecondaryPage set the ad source.
     */
    private fun setAdSource(adSource: String) {
        this.adSource = adSource
    }

    private fun setPauseTime() {
        this.pauseTime = System.currentTimeMillis()
    }

    /**
     * Sends a topic-page click named buttonName for the newest (8) or hottest (9) tab and returns
     * true. Any other circleType sends nothing and returns false, which tells the caller the event
     * was not handled. Missing topic or business ids are sent as empty strings.
     */
    fun clickTopicTypeTrack(
        buttonName: String,
        businessId: String?,
        topicId: String?,
        circleType: Int
    ): Boolean {
        when (circleType) {
            CIRCLE_TYPE_TOPIC_NEW -> {
                // In the outer apply, this is the click event passed to trackClickHash; inside the
                // map's apply, this is the map.
                PetClickEvent(buttonName, "miaowa_app_topicpage").apply {
                    PetUbt.trackClickHash(
                        this,
                        hashMapOf<String, String?>().apply {
                            this["topicId"] = topicId ?: ""
                            this["business_id"] = businessId ?: ""
                            this["tab"] = "newest"
                            this[UBT_KEY_TRACE_ID] = getTraceId()
                        }
                    )
                    return true
                }
            }
            CIRCLE_TYPE_TOPIC_HOT -> {
                PetClickEvent(buttonName, "miaowa_app_topicpage").apply {
                    PetUbt.trackClickHash(
                        this,
                        hashMapOf<String, String?>().apply {
                            this["topicId"] = topicId ?: ""
                            this["business_id"] = businessId ?: ""
                            this["tab"] = "hotest"
                            this[UBT_KEY_TRACE_ID] = getTraceId()

                        }
                    )
                    return true
                }
            }
            else -> {
                return false
            }
        }

    }

}
