/*
 * Startup task that, once privacy is agreed, waits briefly for the bridge service, hooks an init
 * callback onto it, starts the service's mPaaS init and selects the 2D map SDK. It then blocks on
 * a one-count latch until that callback reports the result. The callback releases both the latch
 * and the InitCallBack set through setCountDown, so setCountDown has to be called before run for
 * that callback to be notified. When the service never appears, run finishes that callback itself
 * and returns without waiting.
 */
package com.cytavel.atlas.application.task

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.bifrost.services.BiFrostServiceManager
import com.cytavel.bifrost.services.IBifrostInitCallback
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.startup.task.MainTask
import com.cytavel.startup.task.Task
import java.util.concurrent.CountDownLatch

class MpaasAndFaceTask : MainTask() {
    companion object {
        private const val TAG = "MpaasAndFaceTask"
        private const val TIME_DELAY = 1000L
    }

    /**
     * Released only from initFinish; run awaits it as its last step.
     */
    val countDown = CountDownLatch(1)
    /**
     * Lets the null-service event be tracked once per task instance, even though the wait loop may
     * spin many times.
     */
    var hasUbtBifNull = false
    override fun needWait(): Boolean {
        return true
    }

    override fun dependsOn(): MutableList<Class<out Task>> {
        val tasks = mutableListOf<Class<out Task>>()
        tasks.add(UriRouterTask::class.java)
        // the container's manager reads its switch from the config centre, which NetTask starts
        tasks.add(NetTask::class.java)
        return tasks
    }

    override fun run() {
        // Without privacy agreement, nothing is initialised and the latch is never awaited, so run
        // returns at once.
        if (!PrivacyUtils.isPrivacyAgreed(mContext)) return
        Logger.debugTagged(TAG, "task = = = = = MpaasAndFaceTask start")

        // Start of the 1000 ms window for the loop below.
        val start = System.currentTimeMillis()

        // Busy-spins for up to TIME_DELAY (1000 ms) waiting for the service to appear.
        while (BiFrostServiceManager.getBiFrostService() == null && System.currentTimeMillis() - start < TIME_DELAY) {
            Logger.debugTagged(TAG, "task = = = = = MpaasAndFaceTask is null")

            // Only the first pass sends the event; later passes just log.
            if (!hasUbtBifNull){
                hasUbtBifNull = true
                HiUBT.getInstance().trackEvent(CustomUbtEvent("MpaasAndFaceTask_BiFrostService_null", "ecoexpress"))
            }
        }

        // The service can still be null here if the window ran out; the elvis branch below covers
        // that case.
        Logger.debugTagged(TAG, "task = = = = = MpaasAndFaceTask get =====${BiFrostServiceManager.getBiFrostService()}")
        BiFrostServiceManager.getBiFrostService()?.apply {
            addInitCallback(object : IBifrostInitCallback {
                // Both the success and failure paths release the latch and the external callback
                // before any tracking, so a failed init still lets run return.
                override fun initFinish(success: Boolean, message: String) {
                    countDown.countDown()
                    initCallback?.finish()
                    if (!success) {
                        HiUBT.getInstance().trackEvent(CustomUbtEvent("MpaasAndFaceTask_init_fail", "ecoexpress").apply {
                            putBusinessInfo("message", message)
                        })
                    }
                    //userAgent添加systemcode字段
                    setCustomUserAgent("systemCode=Mi2")
                }
            })
            // The callback is registered before init starts, so it is already in place when init
            // reports back.
            initMPaaS(mContext)
            // Runs right after init is started, not after it finishes.
            migrationAmapSDK()
        } ?: run {
            // no service, no init callback: finish here so the home's wait ends too
            initCallback?.finish()
            return
        }
        // No timeout: run returns only after initFinish has counted down.
        countDown.await()
    }

    var initCallback: InitCallBack? = null
    /**
     * Stores the callback and returns this for chaining; it is read in initFinish and in the
     * no-service branch.
     */
    fun setCountDown(initCallback: InitCallBack): MpaasAndFaceTask {
        this.initCallback = initCallback
        return this
    }

    /**
     * Sets the 2D variant as the current map SDK.
     */
    private fun migrationAmapSDK() {
        //默认2D
        RVMapSDKSettings.INSTANCE.setCurrentSDK(MapSDKContext.MapSDK.AMap2D)
    }

}
