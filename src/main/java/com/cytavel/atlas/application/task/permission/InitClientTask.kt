/*
 * Gets the device client id from the platform service once privacy consent is given, then starts
 * the push task. run() checks consent and calls requestClientId(). That method fills an
 * InitClientIdApiRequest with the stored id and whatever HuaweiInitProcessor adds, sends it, and
 * handles the reply on the main thread. Both reply paths log a tracking event, report the outcome
 * through callback and end in initPushTask().
 */
package com.cytavel.atlas.application.task.permission

import android.content.Context
import com.cytavel.atlas.application.task.asyn.PushTask
import com.cytavel.atlas.business.splash.HuaweiInitProcessor
import com.cytavel.atlas.business.splash.model.api.InitClientIdApiRequest
import com.cytavel.atlas.business.splash.model.api.NewInitClientIdApi
import com.cytavel.atlas.net.AppNetClient
import com.cytavel.atlas.utils.InitConfigUtils
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.networking.http.core.callback.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 初始化 设备唯一标示，Push 生成推送标示 接口
 */
class InitClientTask(val context: Context) : Runnable {

    /**
     * Optional listener, told true after the new id is saved and false after a failed request; it
     * is read only when the reply arrives, so it must be set before then.
     */
    var callback: ((success: Boolean) -> Unit)? = null

    fun setOnInitCallback(callback: ((success: Boolean) -> Unit)?) {
        this.callback = callback
    }

    override fun run() {
        val isAgreed = PrivacyUtils.isPrivacyAgreed(context)
        // Without consent nothing is sent, push is not started and callback is never invoked.
        if (isAgreed.not()) {
            return
        }
        requestClientId()
    }

    private fun requestClientId() {
        val initClientReq = InitClientIdApiRequest(context)
        initClientReq.clientId = ClientIdUtils.getClientId(context)
        // Runs before the request is sent, so anything it adds to initClientReq goes out with the
        // call.
        HuaweiInitProcessor.initFromHuawei(context, initClientReq)
        AppNetClient
            .getPlatformService(NewInitClientIdApi::class.java)
            .getClientInfo(initClientReq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<String>() {
                override fun onApiFailed(code: Int, msg: String?) {
                    super.onApiFailed(code, msg)
                    try {
                        val event = BasePointUbtEvent("apmError_init_client_id", "platform")
                        event.putBusinessInfo(
                            "SPClientId",
                            ClientIdUtils.getClientId(context)
                        )
                        event.putBusinessInfo("errMsg", msg)
                        HiUBT.getInstance().trackEvent(event)

                        // On failure the local state is cleared before the listener hears false;
                        // an exception thrown earlier in this block skips both the callback and
                        // the push start.
                        InitConfigUtils.clearLocalState(context)
                        callback?.invoke(false)
                        initPushTask()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onApiSuccess(res: String?) {
                    super.onApiSuccess(res)
                    try {
                        val event = BasePointUbtEvent("apmError_init_client_id", "platform")
                        event.putBusinessInfo("data", res)
                        event.putBusinessInfo(
                            "SPClientId",
                            ClientIdUtils.getClientId(context)
                        )
                        HiUBT.getInstance().trackEvent(event)
                        ClientIdUtils.saveClientId(context, res)
                        // Set before callback, so the listener already sees isClientIdReady as
                        // true.
                        PushTask.isClientIdReady = true
                        callback?.invoke(true)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        // Kept in finally so push starts even if saving, tracking or the callback
                        // throws, unlike the failure path.
                        initPushTask()
                    }
                }
            })
    }

    private fun initPushTask() {
        // Consent is checked again because the reply arrives some time after the check in run().
        val isAgreed = PrivacyUtils.isPrivacyAgreed(context)
        if (isAgreed) {
            PushTask.create().run {
                // With no argument this is the created PushTask's own run(), not the scope
                // function; tags and alias are set after it.
                run()
                setJPushTagAndAlias()
            }
        }
    }
}
