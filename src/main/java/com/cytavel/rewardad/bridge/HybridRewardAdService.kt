/*
 * Exposes a "rewardAd" hybrid service whose loadRewardTaskAd lets a web page run a reward task and
 * get back a {code, message} reply. The page's JSON model is read into an AdSlot, and a fresh task
 * is created for the host activity. The task's listener turns a failure or a close into a reply
 * through answer. Only one task is kept at a time: a new call releases the previous task, and
 * onDestroy releases the last one.
 */
package com.cytavel.rewardad.bridge

import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.dalbelio.hybrid.host.HybridHost
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService
import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.RewardAd
import com.cytavel.rewardad.ext.RewardCodes
import com.cytavel.rewardad.ext.printLog
import com.cytavel.rewardad.presenter.IOnRewardTaskListener
import com.cytavel.rewardad.presenter.IRewardTask
import org.json.JSONObject

@HybridService(name = "rewardAd")
class HybridRewardAdService : BaseHybridService() {

    /**
     * Holds the most recent task so it can be released on the next call or in onDestroy.
     */
    private var rewardTask: IRewardTask? = null


    override fun onCreate(hybridHost: HybridHost?) {
        super.onCreate(hybridHost)
        printLog("HybridRewardAdService >> onCreate")
    }


    override fun onDestroy() {
        super.onDestroy()
        printLog("HybridRewardAdService >> onDestroy")
        rewardTask?.release()
        rewardTask = null
    }

    /**
     * Runs the page's reward task (its taskCode, sceneNameEn, subSceneNameEn and platform) and
     * answers the page once: {"code", "message"}, code 0 when the video was watched and rewarded.
     */
    @HybridMethod
    fun loadRewardTaskAd(jsCallProto: JsCallProto) {
        // A null model is parsed as an empty object. optString returns "" for any missing key, so
        // every slot field is non-null.
        val params = JSONObject(jsCallProto.model ?: "{}")
        val adSlot = AdSlot.Builder()
            .taskCode(params.optString("taskCode"))
            .sceneNameEn(params.optString("sceneNameEn"))
            .subSceneNameEn(params.optString("subSceneNameEn"))
            .platform(params.optString("platform"))
            .build()
        // A task still held from an earlier call is released before the new task replaces it.
        rewardTask?.release()
        val task = RewardAd.createRewardTask(activity)
        rewardTask = task
        task.start(adSlot, object : IOnRewardTaskListener.OnRewardTaskListenerWrapper() {
            override fun onRewardTaskFailed(code: Int, message: String?) {
                answer(jsCallProto, code, message)
            }

            override fun onRewardTaskClosed(rewarded: Boolean) {
                // A close without a reward is reported as ERROR_1007 with a null message, which
                // answer sends as "".
                if (rewarded) answer(jsCallProto, RewardCodes.SUCCESS_CODE, "success")
                else answer(jsCallProto, RewardCodes.ERROR_1007, null)
            }
        })
    }

    /**
     * Builds {"code", "message"} and routes the reply by code: SUCCESS_CODE goes to callbackOk,
     * and any other code goes to callbackFail with the message also passed as the failure text.
     * For example, a failure with a null message sends "" both in the JSON and as the failure
     * text.
     */
    private fun answer(jsCallProto: JsCallProto, code: Int, message: String?) {
        val data = JSONObject().put("code", code).put("message", message ?: "")
        if (code == RewardCodes.SUCCESS_CODE) {
            jsCallbackHandler.callbackOk(data, jsCallProto.callbackId)
        } else {
            jsCallbackHandler.callbackFail(data, message ?: "", jsCallProto.callbackId)
        }
    }

}
