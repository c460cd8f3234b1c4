/*
 * "Feeding" dialog that invites others to feed together. It loads from FeedingAlertData and cannot
 * be closed by touching outside. Every action's parameters are stamped with the current feedType.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

/**
 * 正在喂 用一起喂 被动分享弹窗 微信好友、朋友圈弹窗
 */
open class PetFeedingAlert(
    activity: Activity?,
    data: FeedingAlertData,
    val alertKey: String = "feeding_freeze_dried_alert"
) : AbstractWuKongAlert() {
    /**
     * This is mutable and read at action time. Reassigning it changes the feedType that later
     * actions carry, but not the data map already passed to the loader.
     */
    var feedingData = data

    init {
        initLoader(activity, PetAlertPreload.getInstance().getUrl(alertKey), data.toHashMap())
    }

    override fun cancelOnTouchOutside(): Boolean {
        return false
    }

    /**
     * This copies the incoming parameters and then overwrites any feedType key with the Int from
     * feedingData, so the caller's value for that key never wins.
     */
    override fun composeActionParams(map: Map<String, Any?>): Map<String, Any?> {
        return HashMap<String, Any?>().also {
            it.putAll(map)
            it["feedType"] = feedingData.feedType
        }
    }


    override fun dismiss() {
        wkInsert?.close()
    }

    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    class FeedingAlertData {
        var feedCount = 0;
        var status: Int = 0;
        var catHouseId: String = "";
        var recordId: String = "";
        var catHouseName: String = "";
        var timestamp: String = "";
        var blockCode: String = "";
        /**
         * The values are 0 for regular food, 1 for freeze-dried and 2 for freeze-dried sharing.
         * The value is sent as an Int, unlike the String feedType in FeedAlertData.
         */
        var feedType: Int = 0; // 喂养类型 0:普通猫粮、1:冻干 2:冻干分享
        var openRecode: Int = 0;

        fun toHashMap(): HashMap<String, Any?> {
            return HashMap<String, Any?>().also {
                it["feedCount"] = feedCount
                it["status"] = status
                it["catHouseId"] = catHouseId
                it["recordId"] = recordId
                it["catHouseName"] = catHouseName
                it["timestamp"] = timestamp
                it["blockCode"] = blockCode
                it["feedType"] = feedType
                it["openRecode"] = openRecode
            }
        }
    }

}
