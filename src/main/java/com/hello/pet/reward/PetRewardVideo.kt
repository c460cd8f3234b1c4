/*
 * Drives a rewarded video ad: it gets a user task id from the reward data service, builds an ad
 * slot carrying that id, then loads and optionally shows the ad through one reused loader. After
 * reward verification and on close, it queries the reward status and reports the outcome. Results
 * leave through dispatchMapCallback, which hops to the main thread and goes either to a JS
 * callback handler or to the Kotlin callback from startWithParams. All steps share mutable
 * instance fields (activity, actionType, autoPlay, rewardCode, userReward and the rewardUbt timing
 * record), so a start method must set them before requestRewardAd or loadRewardAd runs.
 */
package com.hello.pet.reward

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.hello.pet.reward.net.PetRewardDataService
import com.hello.pet.reward.net.response.UserReward
import com.hello.pet.reward.ubt.PetRewardUbt
import com.hello.pet.support.scope.PetGlobalScope
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.RewardAd
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.loader.IRewardVideoAdListener
import com.cytavel.rewardad.loader.IRewardVideoAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 激励广告逻辑层，先获取taskid，然后根据taskid加载激励广告
 */
class PetRewardVideo {
    private var dataCallback: ((JSONObject) -> Unit)? = null
    /**
     * Outcome code sent as "code" in callbacks: 5000 reward issued, -5000 not issued, -1000 load
     * failed, and null until one of these is set. It also picks the branch taken in onAdClosed.
     */
    private var rewardCode: Int? = null

    private var activity: Activity? = null
    private var userReward: UserReward? = null
    private var adType: String? = null
    private var slotId: String? = null
    private var rewardVideoAdLoader: IRewardVideoAdLoader? = null
    private var actionType: String? = null // 入参可为1或者2  1-加载 2-加载并展示
    /**
     * Task id from the last successful task request; startWithParams with actionType "2" reuses it
     * instead of requesting a new one.
     */
    private var userTaskId: String? = null
    private var rewardUbt = PetRewardUbt()
    /**
     * When true, onAdLoadFinished shows the ad as soon as the loader reports ready.
     */
    private var autoPlay: Boolean? = true
    private var cacheEnabled: Boolean? = false

    private var dataService = PetRewardDataService()
    private var jsCallProto: JsCallProto? = null
    private var jsCallbackHandler: BaseHybridService.JsCallbackHandler? = null

    companion object {
        fun runOnUIThread(callback: () -> Unit) {
            // Posts the block to the Main dispatcher on PetGlobalScope, so listener and network
            // callbacks can reach UI code from any thread.
            PetGlobalScope.launch(Dispatchers.Main) {
                callback()
            }
        }

        const val logTag = "激励视频"
    }


    /** 请求任务id，成功后加载激励广告 */
    fun requestRewardAd() {
        rewardUbt.startTime = System.currentTimeMillis()
        // A null response marks failure type 4 and reports the ubt record; no ad is loaded and no
        // result callback fires. Otherwise the id is stored and loaded against the activity saved
        // by a start method.
        dataService.requestRewardTaskInfo {
            rewardUbt.adRequestTime = System.currentTimeMillis() - rewardUbt.startTime
            rewardUbt.taskId = it?.userTaskId ?: ""
            if (it == null) {
                rewardUbt.adFailType = 4
                PetRewardUbt.buryRewardUbt(rewardUbt)
            } else {
                userTaskId = it.userTaskId
                loadRewardAd(activity, it.userTaskId)
            }
        }
    }

    fun startWithParams(activity: Activity?, params: JSONObject?, callback: (JSONObject) -> Unit) {
        actionType = params?.getString("actionType")
        dataCallback = callback
        this.activity = activity
        adType = params?.getString("type")
        slotId = params?.getString("slotId")
        if (TextUtils.isEmpty(slotId)) {
            slotId = null
        }
        Logger.debugTagged(logTag, "获取mpass参数-$actionType---$slotId---$adType")
        // For example, actionType "1" gives false, so the ad only loads; "2" gives true, so it
        // loads and then shows.
        autoPlay = actionType == "2"

        rewardUbt.startTime = System.currentTimeMillis()
        // With actionType "2" and a task id from an earlier request, no new task is requested: a
        // ready loader shows at once, otherwise the ad loads with the old id. The activity must be
        // non-null on the show path because it is asserted. Every other case, including the first
        // call, requests a fresh task id.
        if (actionType == "2" && !TextUtils.isEmpty(userTaskId)) {
            if (rewardVideoAdLoader?.isReady() == true) {
                rewardVideoAdLoader?.showAd(activity!!)
            } else {
                loadRewardAd(activity, userTaskId)
            }
        } else {
            requestRewardAd()
        }
    }

    fun startWithJsCall(activity: Activity?, jsCallProto: JsCallProto?, callbackHandler: BaseHybridService.JsCallbackHandler?) {
        this.jsCallProto = jsCallProto
        this.jsCallbackHandler = callbackHandler
        this.activity = activity
        // The JS route always loads and shows. No dataCallback is set here, so results reach the
        // caller only through jsCallbackHandler.
        actionType = "2"
        requestRewardAd()
    }

    fun loadRewardAd(activity: Activity?, userTaskId: String?) {
        // Without an activity nothing loads and no result callback fires.
        if (activity == null) return
        val adSlot = AdSlot.Builder()
            .slotId(slotId ?: "953201730")
            .extra(
                hashMapOf<String, String>()
                    .apply {
                        put("userTaskId", userTaskId ?: "")
                        put("systemCode", "Mi2")
                    }
            )
            .taskCode(userTaskId ?: "")
            .type(SDKType.TYPE_CSJ)
            .build()

        // The loader is created once, from the first call's slot. Later calls reuse it even if
        // slotId has changed since.
        if (rewardVideoAdLoader == null) {
            rewardVideoAdLoader = RewardAd.createRewardVideoAdLoader(activity.applicationContext, adSlot)
        }
        // A new listener is built on each call but is handed over only through loadAd. Showing an
        // already-ready ad therefore relies on the listener from the earlier load.
        val rewardVideoAdListener = object : IRewardVideoAdListener.OnRewardVideoAdListenerWrapper() {

            override fun onAdLoadFailed(sdkCode: Int, errorMsg: String?) {
                Logger.debugTagged(logTag, "调用结果——onAdLoadFailed---$sdkCode--$errorMsg")
                rewardUbt.adLoadTime = System.currentTimeMillis() - rewardUbt.startTime
                rewardUbt.adFailType = 1
                rewardUbt.adFailMsg = errorMsg
                rewardUbt.adFailSdkCode = sdkCode.toString()
                PetRewardUbt.buryRewardUbt(rewardUbt)
                // -1000 marks a load failure; the callback also carries the SDK code and message.
                rewardCode = -1000
                dispatchMapCallback(
                    hashMapOf(
                        "code" to rewardCode,
                        "ad_sdk_code" to sdkCode.toString(),
                        "ad_fail_msg" to errorMsg.toString(),
                        "message" to "加载失败"
                    )
                )
            }

            override fun onAdLoaded() {
                rewardUbt.adLoadTime = System.currentTimeMillis() - rewardUbt.startTime
                Logger.debugTagged(logTag, "调用结果——onAdLoadSuccess")
            }

            override fun onAdShown() {
                Logger.debugTagged(logTag, "调用结果——onAdShow")
                rewardUbt.adShowTime = System.currentTimeMillis() - rewardUbt.startTime
                PetUbt.trackExposeHash(PetExposeEvent("miaowa_mp_mine", "miaowa_app_ad_clickjump"), hashMapOf())
            }

            override fun onAdClicked() {
                Logger.debugTagged(logTag, "调用结果——onAdClick")
                PetUbt.trackClickHash(PetClickEvent("miaowa_app_ad_clickjump", "miaowa_mp_mine"), hashMapOf())
            }

            override fun onAdClosed() {
                Logger.debugTagged(logTag, "调用结果——onAdClose")

                // If onRewardVerify already saw status "1" (rewardCode 5000), the stored
                // userReward goes out directly. Otherwise the status is queried once more: "1"
                // turns the result into 5000, and anything else, including a null response,
                // reports -5000.
                when (rewardCode) {
                    5000 -> {
                        dispatchMapCallback(hashMapOf("code" to rewardCode, "result" to JSON.toJSON(userReward ?: "")))
                        trackAdClose()
                    }
                    else -> {
                        // 再查询一次发奖状态
                        dataService.fetchRewardStatusInfo(userTaskId) {
                            if (it?.status == "1") {
                                rewardCode = 5000
                                dispatchMapCallback(hashMapOf("code" to rewardCode, "result" to JSON.toJSON(it?.userReward ?: "")))
                                // Keeps the issue time that fetchRewardStatus may already have
                                // recorded.
                                if (rewardUbt.adIssuedRewardsTime <= 0) {
                                    rewardUbt.adIssuedRewardsTime = System.currentTimeMillis() - rewardUbt.startTime
                                }
                            } else {
                                rewardCode = -5000
                                dispatchMapCallback(hashMapOf("code" to rewardCode, "result" to JSON.toJSON(it?.userReward ?: "")))
                            }
                            trackAdClose()
                        }
                    }
                }
                // This cleanup runs right after the branch above, without waiting for the
                // asynchronous re-query to complete.
                PetRewardInstance.removeInstance(slotId)
                dataService.isFetching = false
                PetRewardInstance.logInstanceCount()
            }

            override fun onAdLoadFinished() {
                rewardUbt.adCachedTime = System.currentTimeMillis() - rewardUbt.startTime
                // Shows only when loading ran with autoPlay on. With actionType "1" the ad stays
                // cached for a later start call.
                if (rewardVideoAdLoader?.isReady() == true && autoPlay == true) {
                    rewardVideoAdLoader?.showAd(activity)
                }
                Logger.debugTagged(logTag, "调用结果——onMaterialCached")
            }

            override fun onRewardVerify(adOpen: Boolean) {
                Logger.debugTagged(logTag, "调用结果——onReward")
                rewardUbt.adStartRewardsTime = System.currentTimeMillis() - rewardUbt.startTime
                // Presets -5000 when adOpen is false; fetchRewardStatus can still overwrite it
                // with 5000 if the server reports status "1".
                if (!adOpen) {
                    rewardCode = -5000
                }
                fetchRewardStatus(activity, userTaskId)
            }
        }

        // An actionType other than "1" or "2", including null, neither loads nor shows. A null
        // loader also returns here.
        when (actionType) {
            "1" -> {
                autoPlay = false
                rewardVideoAdLoader ?: return
                rewardVideoAdLoader?.loadAd(rewardVideoAdListener)
            }
            "2" -> {
                if (rewardVideoAdLoader?.isReady() == true) {
                    rewardVideoAdLoader ?: return
                    rewardVideoAdLoader?.showAd(activity)
                } else {
                    autoPlay = true
                    rewardVideoAdLoader ?: return
                    rewardVideoAdLoader?.loadAd(rewardVideoAdListener)
                }
            }
        }
    }

    /**
     * 统一处理json数据回调
     */
    fun dispatchJsonCallback(jsonObject: JSONObject) {
        runOnUIThread {
            // On the JS route the object is only logged and the handler is not called; otherwise
            // it goes to dataCallback.
            if (jsCallProto != null && jsCallProto?.canJsCallback() == true) {
                Logger.debugTagged(logTag, "激励视频dataCallback回调：${JSON.toJSON(jsonObject)}")
            } else {
                Logger.debugTagged(logTag, "激励视频dataCallback回调 callback类型：${JSON.toJSON(jsonObject)}")
                dataCallback?.invoke(jsonObject)
            }
        }
    }

    /**
     * 统一处理Map回调
     */
    fun dispatchMapCallback(hashMap: HashMap<String, Any?>) {
        runOnUIThread {
            // On the JS path the payload is logged and sent to the handler as a JSONObject.
            // Without a usable jsCallProto the map goes to the Kotlin callback.
            if (jsCallProto != null && jsCallProto?.canJsCallback() == true) {
                Logger.debugTagged(logTag, "激励视频dataCallback回调：${JSON.toJSON(hashMap)}")
                // The map is converted to org.json.JSONObject for the handler; a null callback id
                // becomes an empty string.
                jsCallbackHandler?.callbackOk(org.json.JSONObject(hashMap as Map<*, *>), jsCallProto?.callbackId ?: "")
            } else {
                Logger.debugTagged(logTag, "激励视频dataCallback回调 callback类型：${JSON.toJSON(hashMap)}")
                dataCallback?.invoke(JSONObject(hashMap))
            }
        }
    }

    fun trackAdClose() {
        rewardUbt.adCloseTime = System.currentTimeMillis() - rewardUbt.startTime
        if (rewardUbt.adFailType == 0 && rewardCode != 5000) { // 未记录失败原因且未拿到奖励，也视为失败
            rewardUbt.adFailType = 5
        }
        PetRewardUbt.buryRewardUbt(rewardUbt)
        val petClickEvent = PetClickEvent("miaowa_app_ad_close_btn_cli", "miaowa_mp_mine")
        val params = hashMapOf<String, String>()
        // Time the ad stayed on screen; for example, shown at 3000 ms and closed at 33000 ms after
        // start gives "30000".
        params["ad_close_time"] = (rewardUbt.adCloseTime - rewardUbt.adShowTime).toString()
        params["reward_status"] = if (rewardCode == 5000) "1" else "0"
        PetUbt.trackClickHash(petClickEvent, params)
    }

    /**
     * Called from onRewardVerify, and skipped when the activity is destroyed. Status "2" records
     * failure type 3, reports it and sends -5000 at once. Status "1" only stores 5000 and the
     * reward; the success callback is sent later by onAdClosed. Any other status or a null
     * response changes nothing.
     */
    fun fetchRewardStatus(activity: Activity?, userTaskId: String?) {
        if (activity != null) {
            if (activity.isDestroyed) {
                return
            } else {
                // The retry counter is reset before each status query.
                dataService.retryCount = 0
                dataService.fetchRewardStatusInfo(userTaskId) {
                    when {
                        it?.status == "2" -> {
                            rewardUbt.adIssuedRewardsTime = System.currentTimeMillis() - rewardUbt.startTime
                            rewardUbt.adFailType = 3
                            PetRewardUbt.buryRewardUbt(rewardUbt)
                            rewardCode = -5000
                            dispatchMapCallback(hashMapOf("code" to rewardCode, "message" to "发放奖励失败"))
                        }
                        it?.status == "1" -> {
                            rewardUbt.adIssuedRewardsTime = System.currentTimeMillis() - rewardUbt.startTime
                            rewardCode = 5000
                            userReward = it.userReward
                        }
                    }
                }
            }
        }
    }


}
