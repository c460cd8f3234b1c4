/*
 * Handles the "pet" Bifrost plugin calls from tiny apps by dispatching on the "method" entry of
 * params. Replies go through the callback as JSON objects that carry a success flag. The one
 * exception is showRewardView, which hands the callback on to the reward instance so that it can
 * reply itself. Any exception thrown during dispatch is caught and answered with the error reply.
 */
package com.cynorex.bifrost.main

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.hello.pet.reward.PetRewardInstance
import com.cytavel.bifrost.annotation.BifrostService
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.publicbundle.logger.Logger
import com.pet.business.utils.SystemNoticeHelperOld

@BifrostService(
    name = "pet",
)
class MPassPetService : BaseBiFrostPlugin() {


    /**
     * Error reply with success false and an empty message, sent for unknown methods and for caught
     * exceptions.
     */
    private fun errorMessage(): JSONObject {
        val jb = JSONObject()
        jb["success"] = false
        jb["message"] = ""
        return jb
    }

    /**
     * The "data" key is added only when a non-null map is given, so a call with no payload gets
     * just the success flag.
     */
    private fun successMessage(data: Map<String, Any>? = null): JSONObject {
        val jb = JSONObject()
        jb["success"] = true
        data?.let {
            jb["data"] = it
        }
        return jb
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject.() -> Unit),
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // A missing or non-string method becomes "", which falls to the else branch and is
            // answered with an error.
            val method = params["method"] as? String ?: ""
            Logger.debugTagged("激励视频", "$method----MPassPetService---${JSONObject.toJSON(params)}" )

            when(method) {
                "openNotificationIfNeed" -> {
                    SystemNoticeHelperOld.checkSystemNoticeSwitchIsOpenNow(context)
                    val dataJson = successMessage()
                    callback(dataJson)
                }
                "showRewardView" -> {
                    // A null or empty slotId falls back to a fixed default slot id.
                    val slotId = params.getString("slotId").let {
                        if (TextUtils.isEmpty(it)) "YOUR_REWARD_SLOT_ID" else it
                    }
                    // The callback is passed to the reward instance. When getInstance returns
                    // null, nothing is called here and no reply is sent from this method.
                    PetRewardInstance.getInstance(slotId)?.startWithParams(context, params, callback)
                }
                else -> callback(errorMessage())
            }
        } catch (e : Exception) {
            callback(errorMessage())
        }


    }

    override fun onFinalized() {
    }

    override fun onInitialized() {
    }
}
