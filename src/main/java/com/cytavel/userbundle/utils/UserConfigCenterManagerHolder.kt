/*
 * Reads two feature switches from the config center. The screenshot switch comes from an A/B
 * tweak, and the wallet tab dot comes from the "Platform" module config. Both default to off.
 */
package com.cytavel.userbundle.utils

import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.ModuleConfigAccessor
import com.cytavel.configcenterclient.abtest.Tweak

object UserConfigCenterManagerHolder {
    /**
     * Created when the holder is first used, so the config center must be available before any
     * method here is called.
     */
    private val platformConfigAccessor: ModuleConfigAccessor =
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")

    private const val screenshotEnableKey = "screenshot_enable"

    private const val walletTabPointKey = "wallet_tabPoint_switch"

    /**
     * 获取截屏开关的tweak
     *
     * @return 截屏开关的tweak
     */
    fun getScreenshotEnableTweak(): Tweak<Boolean> {
        return ConfigCenterManager.getAbTweaks()
            .getBooleanTweak(screenshotEnableKey, false)

    }

    /**
     * 非AB测试的配置开关,获取钱包Tab小红点是否开启，默认关闭
     */
    fun isWalletTabPointEnabled(): Boolean {
        // Both a missing key and a null result count as disabled.
        return platformConfigAccessor.getBoolean(walletTabPointKey, false) ?: false
    }


}
