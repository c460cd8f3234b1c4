/*
 * Registers the MobTech quick-login platform under the name MOBTECH and forwards each call to one
 * MobTechServiceProvider. init must run before getPhoneInfo or startAuth, because the provider
 * rejects both until its own init succeeds.
 */
package com.cytavel.mobtechauth.handler

import android.content.Context
import android.os.Bundle

import com.cytavel.mobtechauth.provider.MobTechServiceProvider
import com.cytavel.thirdpartyauth.annotation.ThirdPartyAuthService
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.quicklogin.QuickLoginPlatform

@ThirdPartyAuthService(name = "MOBTECH")
class MobTechPlatform(context: Context, private val platformConfig: PlatformConfig) : QuickLoginPlatform(context, platformConfig){

    /**
     * Created on first use with the constructor context and config, so every call shares one
     * provider and its ready state.
     */
    private val serviceProvider by lazy {
        MobTechServiceProvider(context, platformConfig)
    }

    override fun getPhoneInfo(listener: AuthListener<String>) {
        serviceProvider.getPhoneInfo(listener)
    }

    override fun init(context: Context) {
        serviceProvider.init(context.applicationContext)
    }

    /**
     * The context and bundle are not used; only the token request is forwarded.
     */
    override fun startAuth(context: Context, bundle: Bundle?, authListener: AuthListener<String>) {
        serviceProvider.getLoginToken(authListener)
    }
}
