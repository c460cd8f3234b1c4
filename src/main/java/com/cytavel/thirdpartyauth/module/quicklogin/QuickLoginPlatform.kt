/*
 * Narrows BasePlatform to String results for quick login, adding a phone-info query and a
 * startAuth overload that takes no Bundle.
 */
package com.cytavel.thirdpartyauth.module.quicklogin

import android.content.Context
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.base.BasePlatform

abstract class QuickLoginPlatform : BasePlatform<String> {
    constructor(context: Context, platformConfig: PlatformConfig) : super(
        context,
        platformConfig
    )

    /**
     * 获取号码信息
     * @param listener
     */
    abstract fun getPhoneInfo(listener: AuthListener<String>)

    /**
     * Passes a null bundle to the abstract three-argument startAuth.
     */
    open fun startAuth(context: Context, authListener: AuthListener<String>) {
        this.startAuth(context, null, authListener)
    }
}
