/*
 * Global holder for the RewardOptions set by the host. Lookups fall back to a default-built
 * options object when none is set, and runOnMainThread runs work inline on the main thread or
 * posts it there.
 */
package com.cytavel.rewardad.configs

import android.os.Handler
import android.os.Looper
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.ext.Setting

object SDKConfig {

    var options: RewardOptions? = null

    private val optionsOrDefault
        get() = options ?: RewardOptions.Builder().build()

    var handler = Handler(Looper.getMainLooper())

    fun getAppId(sdkType: SDKType) = optionsOrDefault.appIds?.get(sdkType.type)

    fun getCsjAppId() = getAppId(SDKType.TYPE_CSJ) ?: Setting.DEFAULT_APP_ID

    fun isDebug() = optionsOrDefault.isDebug

    /**
     * 切换在主线程
     */
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            block.invoke()
        } else {
            handler.post { block.invoke() }
        }
    }
}
