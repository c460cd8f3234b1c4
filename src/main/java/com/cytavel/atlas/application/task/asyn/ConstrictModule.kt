/*
 * Initialises the user module and then the CynoRex module, passing one shared bundle to both and
 * logging start and end timestamps.
 */
package com.cytavel.atlas.application.task.asyn

import android.app.Application
import android.os.Bundle
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.user.service.actions.model.UserModuleInitConfig
import com.cytavel.userbundle.UserModule
import com.pet.business.CynoRexModule

class ConstrictModule {
    companion object {
        /**
         * Initializes UserModule then CynoRexModule; each is skipped on its own if its classes
         * are absent (NoClassDefFoundError), so one missing module does not stop the other.
         */
        fun initialize2(application: Application?, bundle: Bundle?) {
            try {
                HiLogger.info("real\u00a0main", "ConstrictModule begin:" + System.currentTimeMillis())
                try {
                    // A null bundle gives UserModule null and builds no config. Otherwise the
                    // config is built, stored in the bundle and the same bundle is passed on. For
                    // example, ConstrictModuleTask's bundle holding "envTag" reaches UserModule
                    // with "userModuleInitConfig" added.
                    UserModule().initialize(application, if (bundle == null) null else {
                        // Turns off Alipay, third-party and problem-view login, hides the message
                        // badger, and sets the protocol link, track suffix and system code.
                        UserModuleInitConfig().apply {
                                            useAliPayLogin = false
                                            useThirdPartyAuthLogin = false
                                            this.useLoginProblemView = false
                                            loginProtocolLink = "https://m.app.example/h5-activity/latest/activity20210616043317185072.html"
                                            loginTrackSuffix = "hitch"
                                            systemCode = "Mi2"
                                            showMessageBadger = false
                                        }.let {
                                            // The same bundle later goes to CynoRexModule, so it
                                            // also carries this user config.
                                            bundle.putSerializable("userModuleInitConfig", it)
                                            bundle
                                        }
                                    })
                } catch (e: NoClassDefFoundError) {
                    // Only logged, so the CynoRexModule step still runs.
                    HiLogger.error("模块初始化", "UserModule 跳过")
                }
                try {
                    // Receives the bundle as UserModule left it, including the config when the
                    // bundle was non-null.
                    CynoRexModule().initialize(application, bundle)
                } catch (e: NoClassDefFoundError) {
                    HiLogger.error("模块初始化", "CynoRexModule 跳过")
                }
                HiLogger.info("real\u00a0main", "ConstrictModule end:" + System.currentTimeMillis())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
