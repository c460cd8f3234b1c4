/*
 * Holds the ApplicationLike that Tinker runs for and performs a single Tinker install with the
 * reporters from HelloTinkerReporters, the result service and an UpgradePatch. applicationLike
 * should be set before install. setUpgradeRetryEnable dereferences it with !! and throws while it
 * is null, and createHttpClient reads it to find the cache directory. The installed flag and the
 * crashHandler field make repeated install and handler-registration calls do nothing.
 */
package com.cytavel.hotfix.utils

import com.cytavel.hotfix.crash.HelloPatchUncaughtExceptionHandler
import com.cytavel.hotfix.reporter.HelloTinkerReporters
import com.cytavel.hotfix.service.HelloTinkerResultService
import com.cytavel.hotfix.track.DiTingTrackEvent
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.lib.util.UpgradePatchRetry
import com.tencent.tinker.loader.shareutil.ShareTinkerLog

/**
 * Tinker管理类
 */
object TinkerManager {

    var applicationLike: ApplicationLike? = null
        set(value) {
            field = value
        }

    private val logTag = "Tinker.TinkerManager"

    private var installed = false
    private var crashHandler: HelloPatchUncaughtExceptionHandler? = null

    fun install(helloTinkerReporters: HelloTinkerReporters) {
        // Any call after the first successful install only logs a warning.
        if (installed) {
            ShareTinkerLog.w(logTag, "install tinker, but has installed, ignore")
            return
        }

        // Records the package version for tracking before installing; this step is skipped when
        // applicationLike is null.
        applicationLike?.also {
            // 保存当前版本号
            DiTingTrackEvent.version = HelloBaseApkVerUtils.getPackageVersionName(it.application)
        }
        val loadReporter = helloTinkerReporters.createLoadReporter()
        val patchReporter = helloTinkerReporters.createPatchReporter()
        val listener = helloTinkerReporters.createPatchListener()

        val patchImpl = UpgradePatch()
        TinkerInstaller.install(
            applicationLike,
            loadReporter, patchReporter, listener,
            HelloTinkerResultService::class.java, patchImpl
        )
        // The flag is set only after TinkerInstaller.install returns, so if that call throws, a
        // later install call will try again.
        installed = true
    }

    /**
     * 设置尝试自动重试补丁模块开关
     * @param enable Boolean
     */
    fun setUpgradeRetryEnable(enable: Boolean) {
        // 设置自动重试补丁
        UpgradePatchRetry.getInstance(applicationLike!!.application).setRetryEnable(enable)
    }

    /**
     * 安装Crash补丁回调
     */
    fun installCrashHandler() {
        // Registers the handler at most once per process, replacing the default uncaught exception
        // handler that was set before this call.
        if (crashHandler == null) {
            crashHandler = HelloPatchUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        }
    }
}
