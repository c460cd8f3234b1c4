/*
 * Tinker application delegate. Once the base context is attached, it installs MultiDex, and it
 * sets up Tinker through TinkerManager only if the user has agreed to the privacy terms, passing
 * this delegate and the result reporters. The lifecycle-callback methods forward to the real
 * Application and are open, so subclasses can intercept them.
 */
package com.cytavel.hotfix.core

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import com.cytavel.hotfix.reporter.HelloTinkerReporters
import com.cytavel.hotfix.utils.TinkerManager
import com.cytavel.publicbundle.utils.SystemUtils
import com.tencent.tinker.entry.DefaultApplicationLike
import com.tencent.tinker.lib.tinker.Tinker


open class HelloApplicationLike(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) : DefaultApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent
) {


    /**
     * 热修复结果上报服务
     */
    protected open val helloTinkerReporters = HelloTinkerReporters(this)

    override fun onBaseContextAttached(base: Context) {
        super.onBaseContextAttached(base)
        // MultiDex is installed before the privacy check, so it runs even on launches where Tinker
        // is skipped.
        MultiDex.install(application)

        // Without privacy agreement, no crash handler, upgrade retry, reporters or Tinker install
        // is set up for this launch.
        val isPrivacyAgree = SystemUtils.isPrivacyAgreed(base)
        if (isPrivacyAgree) {
            TinkerManager.apply {
                applicationLike = this@HelloApplicationLike
                installCrashHandler()

                setUpgradeRetryEnable(true)

                install(helloTinkerReporters)
                Tinker.with(application)
            }
        }
    }

    open fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callback)
    }

    open fun unregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        application.unregisterActivityLifecycleCallbacks(callback)
    }
}
