/*
 * Bottom share sheet for sending to friends or to the moments feed. It is built from a
 * DynamicShareData, whose toHashMap feeds the loader, and whose title and desc are kept for click
 * tracking. doAction first lets the base class handle each action, logs it, and records a cancel
 * click that carries the title, the subtitle and shareLink as the trace id.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.publicbundle.logger.Logger

// 底部弹出 分享给好友、朋友圈
open class PetFeedDynamicShareAlert(activity: Activity?, data: DynamicShareData, var alertKey: String = "live_dynamic_share_1_2_0") : AbstractWuKongAlert() {
    /**
     * These are copied from the data at construction, so later changes to the DynamicShareData
     * object do not reach the tracking call.
     */
    private  var shareTitle:String?=null
    private var shareDesc:String?=null
    init {
        initLoader(activity, PetAlertPreload.getInstance().getUrl(alertKey), data.toHashMap())
        shareTitle = data.title
        shareDesc = data.desc
    }
    override fun dismiss() {
        wkInsert?.close()
    }
    override fun doAction(action: String, data: Any?) {
        super.doAction(action, data)
        // A null payload is logged as the JSON of an empty string instead of failing.
        Logger.debugTagged("分享优化", "action--${action}---${JSON.toJSONString(data?:"")}")
        when(action){
            PetFeedAlert.FEED_CANCEL->{
                PetUbt.trackClickHash(PetClickEvent("app_h5share_title_1",
                    "app_h5share_title"),
                    hashMapOf<String,String>().also {
                        it.put("title",shareTitle?:"")
                        it.put("subtitle", shareDesc?:"")
                        it.put(PetRecTraceManager.UBT_KEY_TRACE_ID, shareLink?:"")
                    })
            }
        }
    }
    /**
     * The caller sets this after construction; while it is null, the trace id is tracked as an
     * empty string.
     */
    var shareLink:String?=null
    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }
}
