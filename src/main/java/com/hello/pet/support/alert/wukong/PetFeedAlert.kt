/*
 * Home-page feeding dialog. The constructor looks up a URL by alertKey in PetAlertPreload and
 * passes it, with the caller's data map, to initLoader. show waits on waitAlertReady and shows
 * wkInsert only when the result is true, and dismiss closes wkInsert. FeedAlertData is a model of
 * String fields whose toHashMap builds that data map. The companion holds the state values and
 * action names that this dialog and the sibling dialogs compare against.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

/**
 * 首页 喂养宠物猫粮弹窗
 */
class PetFeedAlert(activity: Activity?, data: HashMap<String, Any?>, val alertKey: String = "feed_alert_freeze_dried") : AbstractWuKongAlert() {
    init {
        // Loading starts during construction, before the caller can assign resultCallback, so the
        // callback is null until it is set afterwards.
        initLoader(activity, PetAlertPreload.getInstance().getUrl(alertKey), data)
    }

    override fun dismiss() {
        wkInsert?.close()
    }

    override fun onDismiss(byUser: Boolean) {
        super.onDismiss(byUser)
        // Every dismissal reports false, whether byUser is true or not, and only after the base
        // handling has run. Nothing is reported while resultCallback is null.
        resultCallback?.invoke(false)
    }

    var resultCallback : ((Boolean)->Unit)? = null
    /**
     * If the readiness check reports false, the dialog is simply not shown and resultCallback is
     * not called.
     */
    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    class FeedAlertData{
        //动画类型
        var type: String = ""

        //  *               喂几次获得一个猫粮
        var iconCount: String = ""

        //  *               标题
        var title: String = ""

        //  *               副标题
        var subTitle: String = ""

        //  *               总共可以喂的次数
        var maxProgress: String = ""

        //  *               已喂次数
        var nowProgress: String = ""

        //  *               补充进度条成功后获得的提示文案可以为空
        var feedMoney: String = ""

        //  *               剩余的猫粮数量
        var leftFeedMoney: String = ""

        //  *               喂按钮文案
        var feedButtonTextPrefix:String =""

        //                冻干喂猫花费
        var feedFreezeDiredMoney = ""

        /**
         * cat_feed 普通猫粮
         * freezeDried 冻干
         */
        var feedType: String = ""

        /**
         * "true" -> 支持冻干
         * 其他 -> 不支持冻干
         */
        var supportFeedFreezeDired: String = ""

        /**
         * Each key equals its property name and every value is a String. Fields left at their
         * default are sent as empty strings rather than left out of the map.
         */
        fun toHashMap():HashMap<String, Any?>{
            return HashMap<String, Any?>().also {
                it["type"] = type
                it["iconCount"] = iconCount
                it["title"] = title
                it["subTitle"] = subTitle
                it["maxProgress"] = maxProgress
                it["nowProgress"] = nowProgress
                it["feedMoney"] = feedMoney
                it["leftFeedMoney"] = leftFeedMoney
                it["feedButtonTextPrefix"] = feedButtonTextPrefix
                it["feedFreezeDiredMoney"] = feedFreezeDiredMoney
                it["feedType"] = feedType
                it["supportFeedFreezeDired"] = supportFeedFreezeDired
            }
        }
    }

    /**
     * The FEED_* state values are compared as exact strings taken from the server response. The
     * dotted names are action names; for example, PetFeedDynamicShareAlert.doAction tracks a click
     * when it receives FEED_CANCEL.
     */
    companion object{
        //普通猫粮的展示逻辑(此处类型跟着接口走)
        const val FEED_COUNT = "feedcount"          //猫粮喂猫数量不足
        const val FEED_TIME = "feedtime"            //体力点消耗完了
        const val FEED_TIME_GOOD = "feedtime_good"  //体力点大于1个
        const val FEED_COUNT_ZERO = "feedcount_zero"//猫粮数量为0(猫粮不足,去购买页)
        const val FEED_SUCCESS = "feed_success"     //喂养成功

        //事件埋点(扩展字段对应跟接口走)
        const val FEED_CANCEL = "feed.cancel"                                     //取消按钮
        const val FEED_DO = "feed.do"                                       //普通喂猫事件
        const val FEED_FREEZE = "feed.freeze"                               //使用冻干喂猫事件
        const val FEED_SHARE = "feed.share"                                 //分享好友事件
        const val FEED_DO_SHARE_FRIEND = "feed.doShareFriend"               //微信好友
        const val FEED_DO_SHARE_FRIEND_CIRCLE = "feed.doShareFriendCircle"  //朋友圈
        const val FEED_DO_SHARE_GROUP_CHAT = "feed.doShareGroupChat"        //群聊
    }
}
