/*
 * Registers a CMCC quick-login platform that hands phone-info, init and auth requests to a
 * CMCCServiceProvider, with startAuth requesting a login token.
 */
package com.cytavel.cmccauth.handler

import android.content.Context
import android.os.Bundle
import com.cytavel.cmccauth.provider.CMCCServiceProvider
import com.cytavel.thirdpartyauth.annotation.ThirdPartyAuthService
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.quicklogin.QuickLoginPlatform

@ThirdPartyAuthService(name = "CMCC")
class CMCCPlatform(context: Context, private val platformConfig: PlatformConfig) : QuickLoginPlatform(context, platformConfig) {

    /**
     * Created on first use, so building the platform does not yet create the provider.
     */
    private val serviceProvider: CMCCServiceProvider by lazy {
        CMCCServiceProvider(context, platformConfig)
    }

    override fun getPhoneInfo(listener: AuthListener<String>) {
        serviceProvider.getPhoneInfo(listener)
    }

    override fun init(context: Context) {
        // Hands the provider the application context rather than the caller's context.
        serviceProvider.init(context.applicationContext)
    }

    override fun startAuth(context: Context, bundle: Bundle?, authListener: AuthListener<String>) {
        serviceProvider.getLoginToken(authListener)
    }
}
