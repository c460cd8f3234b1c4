package com.cytavel.atlas.application.task

import com.cytavel.authtype.Platform
import com.cytavel.startup.task.Task
import com.cytavel.thirdpartyauth.HelloThirdPartyAuth
import com.cytavel.thirdpartyauth.init.config.PlatformConfig

/**
 * Registers the one-tap login platforms (operator auth, MobTech, Alipay) with their app ids. It runs
 * at start-up and again when the login view shows or a storage-permission answer comes in; only the
 * start-up instance holds the start back.
 */
class HelloThirdPartyAuthTask @JvmOverloads constructor(private val waitOnStartup: Boolean = true) : Task() {

    override fun run() {
        val configs = mutableMapOf(
            Platform.CMCC to PlatformConfig(Platform.CMCC).apply { init(CMCC_APP_ID, CMCC_APP_KEY) },
            Platform.MOBTECH to PlatformConfig(Platform.MOBTECH).apply { init(MOBTECH_APP_SECRET, MOBTECH_APP_KEY) },
            Platform.ALIPAY to PlatformConfig(Platform.ALIPAY).apply { init(ALIPAY_APP_ID, "") }
        )
        HelloThirdPartyAuth.init(mContext, configs)
    }

    override fun needWait() = waitOnStartup

    companion object {
        private const val CMCC_APP_ID = "YOUR_CMCC_APP_ID"
        private const val CMCC_APP_KEY = "YOUR_CMCC_APP_KEY"
        private const val MOBTECH_APP_SECRET = "YOUR_MOBTECH_APP_SECRET"
        private const val MOBTECH_APP_KEY = "YOUR_MOBTECH_APP_KEY"
        private const val ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID"
    }
}
