/*
 * Holds the timestamps and failure details of one rewarded video ad flow and reports them as a
 * single tracking event. A caller fills the fields as the flow moves through load, cache, show,
 * reward and close, then passes the object to buryRewardUbt. That method logs the whole object as
 * JSON and copies each field as a string into the event. The time fields default to 0, so a stage
 * that never ran is reported as "0".
 */
package com.hello.pet.reward.ubt

import com.alibaba.fastjson.JSON
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger

/**
 * 激励视频广告 Ubt
 */
class PetRewardUbt {

    /**
     * Sent through toString(), so a null id is reported as the text "null".
     */
    var taskId: String? = null

    //广告加载时间
    var adLoadTime: Long = 0

    //广告请求时间
    var adRequestTime: Long = 0

    //广告缓存时间
    var adCachedTime: Long = 0

    //广告展示成功时间
    var adShowTime: Long = 0

    //服务端返回视频发放奖励成功时间
    var adIssuedRewardsTime: Long = 0

    //视频关闭时间
    var adCloseTime: Long = 0

    //视频开始发起奖励请求时间
    var adStartRewardsTime: Long = 0

    //开始请求激励视频时间
    var startTime: Long = 0

    //广告失败类型
    var adFailType: Int? = 0

    var adFailMsg: String? = null

    //SDK 错误码
    var adFailSdkCode: String? = null

    companion object {
        /**
         * Each call builds a new event, so fields should be complete before calling; later changes
         * to the object are not sent.
         */
        fun buryRewardUbt(rewardUbt: PetRewardUbt) {
            Logger.debugTagged("激励视频奖励埋点", "激励视频奖励埋点---${JSON.toJSONString(rewardUbt)}")
            val event = BasePointUbtEvent("apm_pet_reward_adv_point", "miaowa")
            event.putBusinessInfo("ad_load_time", rewardUbt.adLoadTime.toString())
            event.putBusinessInfo("ad_request_time", rewardUbt.adRequestTime.toString())
            event.putBusinessInfo("ad_cached_time", rewardUbt.adCachedTime.toString())
            event.putBusinessInfo("ad_show_time", rewardUbt.adShowTime.toString())
            event.putBusinessInfo("ad_task_id", rewardUbt.taskId.toString())
            event.putBusinessInfo("ad_rewards_end_time", rewardUbt.adIssuedRewardsTime.toString())
            event.putBusinessInfo("ad_close_time", rewardUbt.adCloseTime.toString())
            event.putBusinessInfo("ad_rewards_start_time", rewardUbt.adStartRewardsTime.toString())
            // Unlike the other fields, a null fail type is passed on as null, while the default 0
            // is sent as "0".
            event.putBusinessInfo("ad_fail_type", rewardUbt.adFailType?.toString())
            // Null message and SDK code become empty strings.
            event.putBusinessInfo("ad_fail_msg", rewardUbt.adFailMsg ?: "")
            event.putBusinessInfo("ad_fail_sdk_code", rewardUbt.adFailSdkCode ?: "")
            HiUBT.getInstance().trackEvent(event)
        }
    }


}
