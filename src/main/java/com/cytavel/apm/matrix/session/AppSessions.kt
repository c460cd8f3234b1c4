/*
 * Splits app use into sessions from Activity lifecycle callbacks and records startup timings.
 * register reads the session gap from config and installs this singleton as the listener. The
 * create and resume counters capture the first page times. The start/stop counter tracks when the
 * app goes to the background and comes back. A forced flag, or a return to the foreground after at
 * least the session gap, calls uploadLaunchInfo, which builds a startup model on a background
 * executor. All state lives in fields of this object that the callbacks change.
 */
package com.cytavel.apm.matrix.session

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.cytavel.executor.DispatcherExecutor
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.apm.matrix.bean.LaunchInfo
import com.cytavel.apm.matrix.config.APMConfig
import com.cytavel.apm.matrix.record.APMEventRecorder
import com.cytavel.apm.proto.Model
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.SystemUtils
import kotlin.math.max

/**
 * 监听Activity生命周期，划分会话并上报启动耗时
 */
internal object AppSessions : Application.ActivityLifecycleCallbacks {
    private const val TAG = "HuskyAPM"

    /**
     * 会话时间，默认10s
     */
    private const val SESSION_TIME = 10
    /**
     * Gap in seconds between background and foreground that starts a new session.
     */
    private var sessionDurationTime = SESSION_TIME

    /**
     * Null or empty restores 10, and text that does not parse keeps the current value. Results
     * below 1 also fall back to 10, so "0" gives 10 and "30" gives 30.
     */
    private fun setSessionDurationTime(sessionTime: String?) {
        if (sessionTime.isNullOrEmpty()) {
            sessionDurationTime = SESSION_TIME
        } else {
            try {
                sessionDurationTime = sessionTime.toInt()
            } catch (e: Exception) {
                Logger.debug(e.message)
            }

            if (sessionDurationTime < 1) {
                sessionDurationTime = SESSION_TIME
            }
        }
    }

    /**
     * 会话开始时间
     */
    private var curSessionStartTime: Long = 0

    /**
     * 上次会话结束时间
     */
    private var preSessionStopTime: Long = 0
    /**
     * Set by doDelayInit and cleared by the first later onActivityCreated that sees privacy
     * agreed, so the deferred init runs once.
     */
    var isDelayInit: Boolean = false

    /**
     * 强制上传启动耗时
     */
    var forceUploadStartUp = false

    /**
     * 一直++，app销毁才会归0
     */
    private var activityCreateCount = 0

    /**
     * 用作App启动，持续更新的值
     */
    var applicationBeginTime = System.currentTimeMillis()

    /**
     * 用作App启动，持续更新的值
     */
    var applicationEndTime = applicationBeginTime + 100

    /**
     * 第一次ui时间
     */
    var firstActivityCreateMillis = 0L

    /**
     * 第一次页面展示时间
     */
    var firstActivityEndMillis = 0L

    /**
     * 一直++，app销毁才会归0
     */
    private var activityResumeCount = 0

    /**
     * 一直++，app销毁才会归0
     */
    private var activityStartCount = 0


    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * The count rises on start and falls on stop, so it reaching 1 means the app has just come to
     * the foreground. A pending forced upload wins, and the session check is skipped for that
     * start.
     */
    override fun onActivityStarted(activity: Activity) {
        activityStartCount++

        if (forceUploadStartUp) {
            //强制上传一次启动耗时
            forceUploadStartUp = false
            uploadLaunchInfo()
        } else if (activityStartCount == 1) {
            curSessionStartTime = System.currentTimeMillis()
            val curTime = curSessionStartTime
            // With a gap of 10, a stop at 1000000 and a start at 1012000 gives 12000 >= 10000, so
            // it uploads; a start at 1005000 does not. The check preSessionStopTime > 0 leaves out
            // the first foreground of the process, which the forced upload covers.
            if (preSessionStopTime > 0 && curTime - preSessionStopTime >= sessionDurationTime * 1000L) {
                //会话
                uploadLaunchInfo()
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityStartCount--

        //记录上一个会话结束时间
        if (activityStartCount == 0) {
            // The count reaching 0 means no started activity is left; this time marks the session
            // end.
            preSessionStopTime = System.currentTimeMillis()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This counter never goes down here, so only the first activity in the process sets the
        // forced flag, and the start that follows uploads the startup timing.
        activityCreateCount++

        if (activityCreateCount == 1) {
            //同一个进程内，只生效处理最初的activity
            firstActivityCreateMillis = System.currentTimeMillis()

            //强制上传一次启动耗时
            forceUploadStartUp = true

        }

        Logger.debugTagged(TAG, "onActivityCreated = $activity")

        // The flag is cleared before init so later creations do not run it again, and the forced
        // flag makes the next start upload once after init.
        if (isDelayInit && SystemUtils.isPrivacyAgreed(activity.application)) {
            isDelayInit = false

            HuskyAPM.initInner(activity.application)

            //初始化后强制上传一次启动耗时
            forceUploadStartUp = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // The first resume time is used both as the end of the first page and as the end of the
        // launch.
        activityResumeCount++
        if (activityResumeCount == 1) {
            //同一个进程内，只生效处理最初的activity
            firstActivityEndMillis = System.currentTimeMillis()
        }
    }

    private fun uploadLaunchInfo() {
        // If no resume has happened yet, the create time is used. The first resume still
        // overwrites this field later.
        if (firstActivityEndMillis == 0L) {
            //未记录到页面展示时间时，使用页面创建时间
            firstActivityEndMillis = firstActivityCreateMillis
        }

        // The field values are copied into LaunchInfo here, so changes to the fields after this
        // point do not alter this upload.
        val launchInfo = LaunchInfo().apply {
            applicationBeginMillis = this@AppSessions.applicationBeginTime
            applicationEndMillis = this@AppSessions.applicationEndTime
            firstActivityCreateMillis = this@AppSessions.firstActivityCreateMillis
            firstActivityEndMillis = this@AppSessions.firstActivityEndMillis

            launchEndMillis = this@AppSessions.firstActivityEndMillis
        }

        DispatcherExecutor.getExecutor().execute {
            val startupModelBuilder = Model.StartupModel.newBuilder()
            val beginTime = launchInfo.applicationBeginMillis
            // For example, begin 1000 and first resume 1800 give startupTotal 800. Unlike
            // startupFirstPage, this value is not clamped at zero.
            startupModelBuilder.putTimeMetric(
                "startupTotal",
                (launchInfo.launchEndMillis - beginTime).toFloat()
            )
            if (launchInfo.firstActivityEndMillis != null && launchInfo.firstActivityEndMillis > 0L) {
                startupModelBuilder.putTimeMetric(
                    "startupFirstPage",
                    max(
                        0L,
                        launchInfo.firstActivityEndMillis - beginTime
                    ).toFloat()
                )
            } else {
                startupModelBuilder.putTimeMetric("startupFirstPage", 0.0f)
            }
            // applicationEndTime starts at begin + 100, so this is 100 unless that field is
            // reassigned.
            startupModelBuilder.putTimeMetric(
                "startupAppCreate",
                (launchInfo.applicationEndMillis - beginTime).toFloat()
            )
            startupModelBuilder.putTimeMetric(
                "isWarmStartup",
                0.0f
            )

            // When APM is not available, the built model is discarded.
            if (HuskyAPM.isApmAvailable()) {
                APMEventRecorder.getInstance().saveManualLaunchInfo(startupModelBuilder)
                Logger.debugTagged(TAG, "uploadLaunchInfo = $launchInfo")
            }
        }
    }


    /**
     * The session gap is set before listening starts, so the first callbacks already use the
     * configured value.
     */
    fun register(application: Application, apmConfig: APMConfig) {
        setSessionDurationTime(apmConfig.sessionDurationTime)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unRegister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    fun doDelayInit() {
        isDelayInit = true
    }
}
