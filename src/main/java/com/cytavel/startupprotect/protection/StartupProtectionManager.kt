/*
 * Tracks crashes during app startup and on the home page, and turns repeated crashes into two
 * recovery states: a silent degrade mode and a visible safe mode with a fix page. All state lives
 * in one lazily loaded StartupCrashInfo that is serialized as JSON under a single preference key.
 * recordStartupCrash writes that state synchronously from the crash path, while init, homeInit and
 * markStartupSuccess update and save it on later launches. Thresholds and durations come from
 * cached fields that fall back to stored preferences and then to built-in defaults, and
 * updateRemoteConfig refreshes both from the remote config. setApplication or attachApplication
 * must run before anything that reads preferences, because every preference access goes through
 * the stored Application.
 */
package com.cytavel.startupprotect.protection

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.blankj.utilcode.util.AppUtils
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.startupprotect.utils.CrashBlackListHelper
import com.cytavel.atlas.utils.DataCleanUtil
import com.cytavel.startupprotect.utils.isValidConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Single process-wide instance, so the cached settings and startupCrashInfo are shared by every
 * caller, including the IO coroutine in markStartupSuccess.
 */
object StartupProtectionManager {
    /**
     * Set by attachApplication or setApplication. getSpHandle and getPreferences pass it through,
     * so it must be set before the first preference read, including the lazy load of
     * startupCrashInfo.
     */
    private var application: Application? = null
    private var preferences: SharedPreferences? = null

    // 连续闪退显式修复阈值
    private const val DEFAULT_CONTINUOUS_VISIBLE_LIMIT_COUNT = 5

    // 连续3次无感修复
    private const val DEFAULT_CONTINUOUS_INVISIBLE_LIMIT_COUNT = 3

    // 首页连续闪退显式修复阈值
    private const val DEFAULT_HOMEPAGE_VISIBLE_LIMIT_COUNT = 5

    // 连续首页3次无感修复
    private const val DEFAULT_HOMEPAGE_INVISIBLE_LIMIT_COUNT = 3

    // 安全启动次数10次
    private const val DEFAULT_COUNT_LIMIT = 10

    // 1天毫秒数
    private const val ONE_DAY = 24 * 60 * 60 * 1000

    //启动崩溃窗口期（单位天）
    private const val DEFAULT_DAY = 7f

    //降级持续时间 3天
    private const val DEFAULT_DEGRADE_DURING_TIME = 3f

    /**
     * Preference keys under which updateRemoteConfig stores remote thresholds and durations; the
     * getters read them back with the constants above as defaults.
     */
    private const val KEY_CONTINUOUS_CRASH_VISIBLE_LIMIT_COUNT = "KEY_CONTINUOUS_CRASH_VISIBLE_LIMIT_COUNT"
    private const val KEY_CONTINUOUS_CRASH_INVISIBLE_LIMIT_COUNT = "KEY_CONTINUOUS_CRASH_INVISIBLE_LIMIT_COUNT"
    private const val KEY_HOMEPAGE_CRASH_VISIBLE_LIMIT_COUNT = "KEY_HOMEPAGE_CRASH_VISIBLE_LIMIT_COUNT"
    private const val KEY_HOMEPAGE_CRASH_INVISIBLE_LIMIT_COUNT = "KEY_HOMEPAGE_CRASH_INVISIBLE_LIMIT_COUNT"
    private const val KEY_SHOW_FIX_VIEW = "KEY_SHOW_FIX_VIEW"
    private const val KEY_APP_STARTUP_COUNT = "KEY_APP_STARTUP_COUNT"
    private const val KEY_PROTECTION_DURING_TIME = "KEY_PROTECTION_DURING_TIME"
    private const val KEY_DEGRADE_DURING_TIME = "KEY_DEGRADE_DURING_TIME"

    /**
     * In-memory caches of the stored settings. Null means not yet read, so each getter loads its
     * value once per process and updateRemoteConfig overwrites it directly.
     */
    private var continuousVisibleLimitCount: Int? = null
    private var continuousInvisibleLimitCount: Int? = null
    private var homepageVisibleLimitCount: Int? = null
    private var homepageInvisibleLimitCount: Int? = null
    private var isShowFixView: Boolean? = null
    private var startupCountLimit: Int? = null
    private var protectionDuringTime: Float? = null
    private var degradeDuringTime: Float? = null
    private var openStartupProtect: Boolean? = null

    /**
     * Created on first use; markStartupSuccess and restartApplication launch on it, and
     * cancelCoroutine cancels it.
     */
    private val coroutine by lazy {
        CoroutineSupport()
    }

    /**
     * SP key
     */
    private const val spStartupCrashName = "SP_STARTUP_CRASH"
    /**
     * Key for the JSON of startupCrashInfo. saveStartupInfo writes it through SPHandle and
     * persistStartupInfo through the raw preferences, both under the same preference name.
     */
    private const val startupInfoKey = "KEY_STARTUP_INFO"

    //安全模式降级版本允许恢复版本
    private const val KEY_AUTO_DEGRADE_RECOVER_VERSIONS = "auto_degrade_recover_versions"

    /**
     * 每个生命周期只允许上报一次
     */
    private var handledIntheLifeCycle = true


    /**
     * Loaded from the stored JSON on first access, or created empty when the loader returns null.
     * Every method mutates this single instance, and changes persist only when saveStartupInfo or
     * persistStartupInfo runs.
     */
    val startupCrashInfo: StartupCrashInfo by lazy {
        loadStartupInfo() ?: StartupCrashInfo()
    }


    /**
     * Preference keys for the feature switches: the remote switch and the test switch are both
     * checked by isStartupProtectionEnable, and the child-thread switch by isChildThreadProtect.
     */
    private const val OPEN_STARTUP_PROTECT = "OPEN_STARTUP_PROTECT"
    private const val OPEN_STARTUP_PROTECT_TEST = "OPEN_STARTUP_PROTECT_TEST"
    private const val OPEN_STARTUP_CHILD_THREAD_PROTECT = "OPEN_STARTUP_CHILD_THREAD_PROTECT"


    /**
     * 获取安全模式降级时长（毫秒）
     */
    private fun getDegradeDuringTime(): Float {
        if (degradeDuringTime == null) {
            degradeDuringTime = getSpHandle().getFloat(KEY_DEGRADE_DURING_TIME, DEFAULT_DEGRADE_DURING_TIME)
        }
        // Days are converted to milliseconds, so the default 3 days gives 3 × 86,400,000 =
        // 259,200,000 ms.
        return (degradeDuringTime ?: DEFAULT_DEGRADE_DURING_TIME).times(ONE_DAY)
    }

    /**
     * 获取启动次数阈值，达到后退出修复模式或降级模式
     */
    private fun getStartupCount(): Int {
        if (startupCountLimit == null) {
            startupCountLimit = getSpHandle().getInt(KEY_APP_STARTUP_COUNT, DEFAULT_COUNT_LIMIT)
        }
        return startupCountLimit ?: DEFAULT_COUNT_LIMIT
    }


    /**
     * 是否展示修复页面
     */
    private fun shouldShowFixView(): Boolean {
        if (isShowFixView == null) {
            isShowFixView = getSpHandle().getBoolean(KEY_SHOW_FIX_VIEW, true)
        }
        // Defaults to true when updateRemoteConfig has never stored a value, even though the
        // remote default string is "0".
        return isShowFixView == true
    }


    private fun loadStartupInfo(): StartupCrashInfo? {
        // A missing key passes null to the parser; the lazy property falls back to a new
        // StartupCrashInfo whenever this returns null.
        val json = getSpHandle().getString(startupInfoKey, null)
        return JsonUtils.jsonToObject(json, StartupCrashInfo::class.java)
    }

    /**
     * 获取持久化SharedPreferences
     */
    private fun getPreferences(): SharedPreferences? {
        // Created once from the application. It stays null, and is retried on the next call, while
        // no application is set.
        if (preferences == null) {
            preferences = application?.getSharedPreferences(spStartupCrashName, Context.MODE_PRIVATE)
        }
        return preferences
    }

    /**
     * 闪退后清理修复标识（修复失败）
     */
    private fun clearHappenFlag() {
        // Called only from recordStartupCrash after a counted crash. A crash while degrade or safe
        // mode is still being watched means the fix did not hold. The new logic reports the
        // failure at once and clears the flags, while the old logic only marks fixResult false so
        // that markStartupSuccess reports it on the next good launch.
        val startupInfo = startupCrashInfo
        if (newFixPageResult() == true) {
            if (true == startupInfo.isHappenSafeMode) {
                StartupProtectionTracer.trackFailure(false)
                startupInfo.isHappenSafeMode = false
            }
            if (true == startupInfo.isHappenDegrade) {
                StartupProtectionTracer.trackFailure(true)
                startupInfo.isHappenDegrade = false
            }
            startupInfo.fixResult = null
        } else {
            //当标识为闪退时 为次数清零时需要同步修改fixresult失败
            if (true == startupInfo.isHappenSafeMode || true == startupInfo.isHappenDegrade) {
                startupInfo.fixResult = false
            }
        }
    }

    /**
     * 启动次数达到阈值后，结束降级/安全模式并上报修复成功
     */
    private fun checkStartupInfoState() {
        // A mode counts as fixed once startupCount, which each counted crash resets to zero,
        // reaches the limit. With the default limit of 10, the tenth successful launch after the
        // crash reports success and clears the flag. The two modes are checked independently, so
        // both can end on the same launch.
        val startupInfo = startupCrashInfo
        //检测降级模式
        if (true == startupInfo.isHappenDegrade && (startupInfo.startupCount
                ?: 0) >= getStartupCount()
        ) {
            StartupProtectionTracer.trackSuccess(true)
            startupInfo.isHappenDegrade = false
        }
        //检测安全模式
        if (true == startupInfo.isHappenSafeMode && (startupInfo.startupCount
                ?: 0) >= getStartupCount()
        ) {
            StartupProtectionTracer.trackSuccess(false)
            startupInfo.isHappenSafeMode = false
        }
    }

    /**
     * 进入降级模式
     */
    private fun setHappenDegrade() {
        // isHappenDegrade marks a degrade whose outcome is still being watched, while
        // isDegradeMode is the switch that isDegradeMode2 reports to callers.
        val startupInfo = startupCrashInfo
        startupInfo.isHappenDegrade = true
        startupInfo.isDegradeMode = true
        StartupProtectionTracer.trackAutoDegrade()
    }

    /**
     * 进入安全模式并持久化
     */
    private fun setHappenSafeMode() {
        val startupInfo = startupCrashInfo
        // isSafeMode, which shouldShowSafeModeView needs, is set only when the fix view is
        // enabled; otherwise the trigger is still recorded, with switch code 0. isHappenSafeMode
        // is not set here because recordSafeMode sets it only for trackCode 1.
        if (shouldShowFixView()) {
            startupInfo.isSafeMode = true
            recordSafeMode(1)
        } else {
            recordSafeMode(0)
        }
        saveStartupInfo(startupCrashInfo)
    }

    /**
     * 当前版本是否在允许恢复的版本列表中
     */
    private fun versionCanAutoDegrade(): Boolean {
        // Reads the comma-separated list stored by updateRemoteConfig. Entries are compared
        // exactly with the current version name, so "1.2" matches only an entry written as "1.2"
        // with no spaces. A true result stops init from ending degrade mode on timeout.
        val degradeVersions = getSpHandle().getString(KEY_AUTO_DEGRADE_RECOVER_VERSIONS, "")
        if (isValidConfig(degradeVersions)) {
            val versionArray = degradeVersions.split(",")
            if (versionArray.contains(AppUtils.getAppVersionName())) {
                return true
            }
        }
        return false
    }

    /**
     * 无感阈值是否达到
     */
    private fun isInvisibleLimitCount(): Boolean {
        // Either counter reaching its limit is enough: with the default of 3, startupCrashCount 3
        // and homepageCrashCount 0 returns true. The limits are loaded once per process unless
        // updateRemoteConfig replaces them.
        if (continuousInvisibleLimitCount == null) {
            continuousInvisibleLimitCount = getSpHandle().getInt(
                KEY_CONTINUOUS_CRASH_INVISIBLE_LIMIT_COUNT, DEFAULT_CONTINUOUS_INVISIBLE_LIMIT_COUNT
            )
        }
        if (homepageInvisibleLimitCount == null) {
            homepageInvisibleLimitCount = getSpHandle().getInt(
                KEY_HOMEPAGE_CRASH_INVISIBLE_LIMIT_COUNT,
                DEFAULT_HOMEPAGE_INVISIBLE_LIMIT_COUNT
            )
        }
        if ((startupCrashInfo.startupCrashCount
                ?: 0) >= (continuousInvisibleLimitCount
                ?: DEFAULT_CONTINUOUS_INVISIBLE_LIMIT_COUNT)
        ) {
            return true
        }
        if ((startupCrashInfo.homepageCrashCount ?: 0) >= (homepageInvisibleLimitCount
                ?: DEFAULT_HOMEPAGE_INVISIBLE_LIMIT_COUNT)
        ) {
            return true
        }
        return false
    }

    /**
     * 可见阈值是否达到
     */
    private fun isVisibleLimitCount(): Boolean {
        if (continuousVisibleLimitCount == null) {
            continuousVisibleLimitCount = getSpHandle().getInt(
                KEY_CONTINUOUS_CRASH_VISIBLE_LIMIT_COUNT, DEFAULT_CONTINUOUS_VISIBLE_LIMIT_COUNT
            )
        }
        if (homepageVisibleLimitCount == null) {
            homepageVisibleLimitCount = getSpHandle().getInt(
                KEY_HOMEPAGE_CRASH_VISIBLE_LIMIT_COUNT, DEFAULT_HOMEPAGE_VISIBLE_LIMIT_COUNT
            )
        }
        // Same shape as isInvisibleLimitCount but with the higher visible limits. With the
        // defaults, 3 or 4 startup crashes trigger only degrade in init, and 5 also trigger safe
        // mode in homeInit.
        if ((startupCrashInfo.startupCrashCount
                ?: 0) >= (continuousVisibleLimitCount ?: DEFAULT_CONTINUOUS_VISIBLE_LIMIT_COUNT)
        ) {
            return true
        }
        if ((startupCrashInfo.homepageCrashCount
                ?: 0) >= (homepageVisibleLimitCount ?: DEFAULT_HOMEPAGE_VISIBLE_LIMIT_COUNT)
        ) {
            return true
        }
        return false
    }

    /**
     * 安全模式持续检测时长（毫秒）
     */
    private fun getDuringTime(): Float {
        if (protectionDuringTime == null) {
            protectionDuringTime = getSpHandle().getFloat(KEY_PROTECTION_DURING_TIME, DEFAULT_DAY)
        }
        // Window length in ms; the default of 7 days is 604,800,000 ms, which init compares
        // against StartupCrashInfo.getDuringTime.
        return (protectionDuringTime ?: DEFAULT_DAY).times(ONE_DAY)
    }


    /**
     * 获取当前应用程序
     */
    fun getApplication(): Application? {
        return application
    }

    /**
     * 记录修复模式
     */
    fun recordSafeMode(code: Int, trackCode: Int = 0) {
        // code is stored as fixPageShowedSwitch. A non-zero trackCode is appended to fixPageAction
        // when that list exists, and trackCode 1 also starts watching safe mode through
        // isHappenSafeMode. isTrigSafeMode makes the next homeInit report the fix page and clear
        // the action list.
        startupCrashInfo.let {
            it.fixPageShowedSwitch = code
            it.fixPageAction?.let { actionArray ->
                if (trackCode != 0) {
                    actionArray.add(trackCode)
                }
            }
            it.isTrigSafeMode = true
            if (trackCode == 1) {
                it.isHappenSafeMode = true
            }
            saveStartupInfo(it)
        }
    }

    /**
     * 检测到闪退时调用
     */
    fun recordStartupCrash(currentTime: Long, ex: Throwable) {
        // When protection is off nothing is counted, not even totalCrashCount.
        if (!isStartupProtectionEnable()) {
            return
        }
        // handledIntheLifeCycle starts true and is cleared on the first call. Only the first crash
        // reported in a process is recorded; later calls return before touching the counters.
        if (!handledIntheLifeCycle) {
            return
        }
        handledIntheLifeCycle = false

        val startupInfo = startupCrashInfo
        startupInfo.apply {
            // totalCrashCount grows for every recorded crash. The per-group counters grow only for
            // crashes that CrashBlackListHelper.shouldReport accepts while
            // StartupProtectionWatcher.group is STARTUP or HOMEPAGE.
            totalCrashCount = (totalCrashCount ?: 0) + 1
            if (StartupProtectionWatcher.group == GroupEnum.STARTUP) {
                if (CrashBlackListHelper.shouldReport(ex)) {
                    startupCrashCount = (startupCrashCount ?: 0) + 1
                    StartupProtectionTracer.trackCrash(ex, 0)
                    lastCrashTime = currentTime
                    clearHappenFlag()
                    // Zeroing startupCount restarts the run of successful launches that
                    // checkStartupInfoState compares with the limit.
                    startupCount = 0
                }
            } else if (StartupProtectionWatcher.group == GroupEnum.HOMEPAGE && CrashBlackListHelper.shouldReport(ex)) {
                homepageCrashCount = (homepageCrashCount ?: 0) + 1
                StartupProtectionTracer.trackCrash(ex, 1)
                lastCrashTime = currentTime
                clearHappenFlag()
                startupCount = 0
            }
            // commit writes synchronously, so the record is on disk before the crashing process
            // can end. Errors are reported to the tracer rather than thrown from the crash path.
            persistStartupInfo(startupCrashInfo)
        }
    }

    /**
     * 设置上下文
     */
    fun setApplication(context: Application?) {
        application = context
    }

    /**
     * 清除所有数据并重启
     */
    fun cleanAndRestart(context: Context) {
        // The reset record is written after the data clear, so it is saved again afterwards. The
        // restart then kills this process.
        DataCleanUtil.clearAll(context)
        resetStartupInfo(true)
        restartApplication(context)
    }

    /**
     * 缓存数据至全局持久化
     */
    fun saveStartupInfo(info: StartupCrashInfo) {
        // Uses SPHandle, unlike persistStartupInfo; both write the same key under the same
        // preference name.
        getSpHandle().putString2(startupInfoKey, JsonUtils.objectToJson(info))
    }

    /**
     * 清空数据
     */
    fun resetStartupInfo(resetRecord: Boolean) {
        // Counters are reset on the shared instance and the result is saved immediately;
        // resetRecord is passed through to StartupCrashInfo.resetCount.
        startupCrashInfo.resetCount(resetRecord)
        saveStartupInfo(startupCrashInfo)
    }

    /**
     * 启动初始化
     */
    fun attachApplication(context: Application?) {
        // The application must be stored first, because the next line triggers the lazy load of
        // startupCrashInfo, which reads preferences through it.
        application = context
        // A null stored versionName keeps the counters. Any different stored version calls reset
        // on the info, so crash history does not carry across versions.
        if (startupCrashInfo.versionName != null && startupCrashInfo.versionName != AppUtils.getAppVersionName()) {
            //版本有变化
            startupCrashInfo.reset()
        }
        // Set only in memory here; it is stored with the next save.
        startupCrashInfo.versionName = AppUtils.getAppVersionName()
    }

    /**
     * 重启应用
     */
    fun restartApplication(context: Context) {
        //延迟200ms后重启
        coroutine.launch {
            // The restart runs on the coroutine after 200 ms. If no launch intent exists, the
            // process is still killed.
            delay(200)
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            intent?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(it)
            }
            // 结束当前进程
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    /**
     * 持久化
     */
    fun persistStartupInfo(info: StartupCrashInfo) {
        try {
            // getPreferences returns null without an application, in which case nothing is
            // written.
            getPreferences()?.edit()?.putString(startupInfoKey, JsonUtils.objectToJson(info))
                ?.commit()
        } catch (e: Exception) {
            StartupProtectionTracer.trackCommonError(e.message)
        }
    }

    /**
     * 获取SP数据
     */
    fun getSpHandle(): SPHandle {
        // Instance for the SP_STARTUP_CRASH name, using whatever application is stored at the time
        // of the call.
        return SPHandle.getInstance(application, spStartupCrashName)
    }

    /**
     * 标识启动成功调用
     */
    fun markStartupSuccess() {
        // Runs on Dispatchers.IO, so the counter update and the save happen off the caller's
        // thread; StartupProtectionTracer events are flushed before the save.
        coroutine.launch(Dispatchers.IO) {
            //启动数量+1
            startupCrashInfo.let {
                // With the default limit of 10, startupCount 9 becomes 10 here, and
                // checkStartupInfoState then reports success.
                it.startupCount = (it.startupCount ?: 0) + 1
            }
            // Under the old fix logic a pending failure (fixResult false) takes priority. The
            // failure is reported and the counter zeroed instead of checking for success. Under
            // the new logic only the success check runs here.
            if (newFixPageResult() != true) {
                startupCrashInfo.let {
                    if (it.fixResult == false){
                        // Zeroing startupCount and clearing both flags ends the watch, and
                        // resetting fixResult to null means the failure is reported only once.
                        it.startupCount = 0
                        if (true == it.isHappenDegrade) {
                            StartupProtectionTracer.trackFailure(true)
                            it.isHappenDegrade = false
                        }
                        if (true == it.isHappenSafeMode) {
                            StartupProtectionTracer.trackFailure(false)
                            it.isHappenSafeMode = false
                        }
                        it.fixResult = null
                    }else{
                        checkStartupInfoState()
                    }
                }
            } else {
                checkStartupInfoState()
            }
            StartupProtectionTracer.flushEvents()
            saveStartupInfo(startupCrashInfo)
        }
    }

    /**
     * 根据远端配置进行刷新相关数
     */
    fun updateRemoteConfig() {
        // Every value comes from the Platform module as a string, with defaults matching the
        // built-in constants. Each block below stores a value only when isValidConfig accepts it.
        val remoteContinuousCrashLimit = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_continuous_crash_obvious_fix", "5")
        val remoteContinuousCrashSilenceLimit = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_continuous_crash_silence_fix", "3")
        val remoteHomepageCrashLimit = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_homepage_crash_obvious_fix", "5")
        val remoteHomepageCrashSilenceLimit = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_homepage_crash_silence_fix", "3")
        val remoteIsShowFixView = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_continuous_crash_show_fixview_v1", "0")
        val remoteStartupCountLimit = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_boot_protection_appstartup_count", "10")
        val remoteProtectionDuringTime = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_boot_protection_maxcheck_duration", "7.0")
        val remoteDegradeDuringTime = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("auto_degrade_recover_during", "3.0")
        val remoteChildThreadProtect = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("app_boot_protection_child_thread", "0")
        val openStartupProtect = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean(OPEN_STARTUP_PROTECT_TEST, false)
        val crashBlackList = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
            .getString("STARTUP_CRASH_BLACKLIST", "")
        val autoDegradeRecoverVersionString = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString(KEY_AUTO_DEGRADE_RECOVER_VERSIONS, "")

        // toInt runs before putInt2, so an unparsable value leaves the stored setting unchanged
        // and only resets the cached field to the default for this process.
        if (isValidConfig(remoteContinuousCrashLimit)) {
            try {
                getSpHandle().putInt2(KEY_CONTINUOUS_CRASH_VISIBLE_LIMIT_COUNT, remoteContinuousCrashLimit!!.toInt())
                continuousVisibleLimitCount = remoteContinuousCrashLimit.toInt()
            } catch (e: Exception) {
                continuousVisibleLimitCount = DEFAULT_CONTINUOUS_VISIBLE_LIMIT_COUNT
            }
        }

        if (isValidConfig(remoteContinuousCrashSilenceLimit)) {
            try {
                getSpHandle().putInt2(KEY_CONTINUOUS_CRASH_INVISIBLE_LIMIT_COUNT, remoteContinuousCrashSilenceLimit!!.toInt())
                continuousInvisibleLimitCount = remoteContinuousCrashSilenceLimit.toInt()
            } catch (e: Exception) {
                continuousInvisibleLimitCount = DEFAULT_CONTINUOUS_INVISIBLE_LIMIT_COUNT
            }
        }

        if (isValidConfig(remoteHomepageCrashLimit)) {
            try {
                getSpHandle().putInt2(KEY_HOMEPAGE_CRASH_VISIBLE_LIMIT_COUNT, remoteHomepageCrashLimit!!.toInt())
                homepageVisibleLimitCount = remoteHomepageCrashLimit.toInt()
            } catch (e: Exception) {
                homepageVisibleLimitCount = DEFAULT_HOMEPAGE_VISIBLE_LIMIT_COUNT
            }
        }

        if (isValidConfig(remoteHomepageCrashSilenceLimit)) {
            try {
                getSpHandle().putInt2(KEY_HOMEPAGE_CRASH_INVISIBLE_LIMIT_COUNT, remoteHomepageCrashSilenceLimit!!.toInt())
                homepageInvisibleLimitCount = remoteHomepageCrashSilenceLimit.toInt()
            } catch (e: Exception) {
                homepageInvisibleLimitCount = DEFAULT_HOMEPAGE_INVISIBLE_LIMIT_COUNT
            }
        }

        // Only "1" enables the fix view. A non-numeric value sets the cache to false without
        // storing anything.
        if (isValidConfig(remoteIsShowFixView)) {
            try {
                getSpHandle().putBoolean2(KEY_SHOW_FIX_VIEW, remoteIsShowFixView!!.toInt() == 1)
                isShowFixView = remoteIsShowFixView.toInt() == 1
            } catch (e: Exception) {
                isShowFixView = false
            }
        }

        if (isValidConfig(remoteStartupCountLimit)) {
            try {
                getSpHandle().putInt2(KEY_APP_STARTUP_COUNT, remoteStartupCountLimit!!.toInt())
                startupCountLimit = remoteStartupCountLimit.toInt()
            } catch (e: Exception) {
                startupCountLimit = DEFAULT_COUNT_LIMIT
            }
        }

        // Stored in days; the getters multiply by ONE_DAY when they read it.
        if (isValidConfig(remoteProtectionDuringTime)) {
            val duringTime: Float = try {
                getSpHandle().putFloat2(KEY_PROTECTION_DURING_TIME, remoteProtectionDuringTime!!.toFloat())
                remoteProtectionDuringTime.toFloat()
            } catch (e: Exception) {
                DEFAULT_DAY
            }
            protectionDuringTime = duringTime
        }

        if (isValidConfig(remoteDegradeDuringTime)) {
            val degradeAutoTime: Float = try {
                getSpHandle().putFloat2(KEY_DEGRADE_DURING_TIME, remoteDegradeDuringTime!!.toFloat())
                remoteDegradeDuringTime.toFloat()
            } catch (e: Exception) {
                DEFAULT_DAY
            }
            degradeDuringTime = degradeAutoTime
        }


        if (isValidConfig(remoteChildThreadProtect)) {
            // Any value other than "1" turns child-thread protection off.
            getSpHandle().putBoolean2(OPEN_STARTUP_CHILD_THREAD_PROTECT, remoteChildThreadProtect == "1")
        }

        // application!! throws if neither setApplication nor attachApplication has stored an
        // application. The remote switch is on only when the AB test result's boot_protection
        // argument is "1".
        val startSupport = CytaVelAbTest.getInstance().getABTestCacheResultWithId(application!!.applicationContext, "202208051740483288", "202208051740491792", null, null)
        getSpHandle().putBoolean2(OPEN_STARTUP_PROTECT, "1" == startSupport.versionArgs?.get("boot_protection"))
        // The test switch is stored unconditionally, and isTest reads it back on each call.
        getSpHandle().putBoolean2(OPEN_STARTUP_PROTECT_TEST, openStartupProtect ?: false)

        if (isValidConfig(crashBlackList)) {
            getSpHandle().putString2("STARTUP_CRASH_BLACKLIST", crashBlackList)
        }
        // Written even when empty, so an empty remote value clears the stored recover-version
        // list.
        getSpHandle().putString2(KEY_AUTO_DEGRADE_RECOVER_VERSIONS, autoDegradeRecoverVersionString)
    }

    /**
     * 启动初始化检测
     */
    fun init() {
        // Returns early without an application because every step reads preferences through it.
        // Order matters: the window check may reset counters before the degrade threshold is
        // tested, and lastDegradeTime is refreshed before the timeout check.
        if (application == null) {
            return
        }
        val startupInfo = startupCrashInfo
        //启动第一时间判断安全窗口期时长
        if (startupInfo.getDuringTime() > getDuringTime()) {
            startupInfo.resetCount(false)
        }
        //如果无感次数超出限制，触发Degrade
        if (isInvisibleLimitCount()) {
            //设置打开降级开关
            if (!isDegradeMode2()) {
                // Degrade is entered only once. While the threshold stays reached, each init only
                // refreshes lastDegradeTime.
                setHappenDegrade()
            }
            //重置降级时间为当前时间
            startupInfo.lastDegradeTime = System.currentTimeMillis()
        }
        //非自动恢复版本且降级已超时，清理降级模式
        if (!versionCanAutoDegrade() && startupInfo.getDegradeTime() > getDegradeDuringTime()) {
            // Degrade ends on timeout only for versions not in the recover list. isHappenDegrade
            // is left for checkStartupInfoState or a later crash to resolve.
            startupInfo.isDegradeMode = false
            startupInfo.lastDegradeTime = 0
        }

        //清理安全模式
        startupInfo.isSafeMode = false
        // isSafeMode is cleared on every launch, so safe mode lasts only until homeInit sets it
        // again from the visible thresholds.
        saveStartupInfo(startupCrashInfo)
    }

    /**
     * 首页初始化时上报修复页并检测是否进入安全模式
     */
    fun homeInit() {
        // A pending trigger from recordSafeMode is reported and cleared first; then the visible
        // thresholds may trigger safe mode again. A trigger set during this call is therefore
        // reported on the following call.
        if (application == null) {
            return
        }
        if (startupCrashInfo.isTrigSafeMode == true) {
            StartupProtectionTracer.trackFixPage()
            startupCrashInfo.isTrigSafeMode = false
            startupCrashInfo.fixPageAction?.clear()
            saveStartupInfo(startupCrashInfo)
        }
        if (isVisibleLimitCount()) {
            setHappenSafeMode()
        }
    }

    /**
     * 判断是否是降级模式
     */
    fun isDegradeMode2(): Boolean {
        // Null counts as false, as in isSafeMode2.
        return startupCrashInfo.isDegradeMode == true
    }

    /**
     * 是否打开安全模式
     */
    fun isSafeMode2(): Boolean {
        return startupCrashInfo.isSafeMode == true
    }

    /**
     * 子线程保护
     */
    fun isChildThreadProtect(): Boolean {
        // Reads the stored value on every call; it stays false until updateRemoteConfig stores
        // "1".
        return getSpHandle().getBoolean(OPEN_STARTUP_CHILD_THREAD_PROTECT, false)
    }

    /**
     * 取消所有协程
     */
    fun cancelCoroutine() {
        coroutine.cancel()
    }


    /**
     * 是否展示安全模式修复页
     */
    fun shouldShowSafeModeView(): Boolean {
        //更新标判断
        homeInit()
        // homeInit runs first so the answer reflects the current counters; both the safe-mode flag
        // and the fix-view switch must be true.
        return startupCrashInfo.isSafeMode == true && shouldShowFixView()
    }

    /**
     * 启动保护是否开启（远端开启或测试开关开启）
     */
    fun isStartupProtectionEnable(): Boolean {
        // Read once and then cached; a switch that was never stored counts as on.
        if (openStartupProtect == null) {
            openStartupProtect = getSpHandle().getBoolean(OPEN_STARTUP_PROTECT, true)
        }
        // False only when both the remote switch and the test switch are off; either switch being
        // on enables protection.
        return !(openStartupProtect == false && !isTest())
    }

    fun isTest(): Boolean {
        return getSpHandle().getBoolean(OPEN_STARTUP_PROTECT_TEST, false)
    }

    /**
     * 是否进入新修复逻辑 true为新修复逻辑，false为旧修复逻辑
     */
    fun newFixPageResult(): Boolean? {
        // Read from the remote config on each call, with default true. Callers compare the result
        // with true, so a null result is treated as the old logic at every call site.
        return ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("new_fix_page_result", true)
    }
}
