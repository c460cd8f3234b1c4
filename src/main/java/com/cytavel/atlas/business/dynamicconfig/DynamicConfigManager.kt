/*
 * Reads five quick-login switches from the "Platform" module of the config center, hands them to
 * UserQuickLoginManager and then asks it to refresh. Each switch falls back to true, first through
 * the default argument and again through ?: when the accessor returns null.
 */
package com.cytavel.atlas.business.dynamicconfig

import android.content.Context
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.userbundle.business.login.quicklogin.UserQuickLoginManager

fun initUserQuickLogin(context: Context) {
    // Only the application context is passed on, never the caller's own.
    val appContext = context.applicationContext
    val isChinaMobileEnabled =
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("user_quick_login_china_mobile", true) ?: true
    val isChinaUnicomEnabled =
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("user_quick_login_china_unicom", true) ?: true
    val isChinaTelecomEnabled =
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("user_quick_login_china_telecom", true) ?: true
    val isChinaMobileSdkEnabled =
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("user_quick_login_china_mobile_sdk", true) ?: true
    val isMobEnabled =
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("user_quick_login_mob", true) ?: true
    UserQuickLoginManager.setChinaMobileEnabled(appContext, isChinaMobileEnabled)
    UserQuickLoginManager.setChinaUnicomEnabled(appContext, isChinaUnicomEnabled)
    UserQuickLoginManager.setChinaTelecomEnabled(appContext, isChinaTelecomEnabled)
    UserQuickLoginManager.setChinaMobileSdkEnabled(appContext, isChinaMobileSdkEnabled)
    UserQuickLoginManager.setMobEnabled(appContext, isMobEnabled)
    // Called after all five setters so the refresh sees the new values.
    UserQuickLoginManager.refreshQuickLogin(appContext, true)
}
