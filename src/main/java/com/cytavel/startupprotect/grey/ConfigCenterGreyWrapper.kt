/*
 * Grey strategy that reads each value type from the config center module named by moduleCode. It
 * uses the message's keyName and passes the caller's default on to the accessor.
 */
package com.cytavel.startupprotect.grey

import com.cytavel.configcenterclient.ConfigCenterManager

/**
 * 配置中心 方案
 * @property moduleCode String
 */
class ConfigCenterGreyWrapper(var moduleCode: String = "Platform") : GreyConfigInterface {

    override fun resolveBoolean(message: StartupGreyMessage, defaultValue: Boolean): Boolean? {
        // A message without a key name gets the default without touching the config center.
        val keyName = message.keyName ?: return defaultValue
        // Any exception from getInstanceOrThrow propagates to the caller, since nothing here
        // catches it.
        return ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor(moduleCode)
            .getBoolean(keyName, defaultValue)
    }

    override fun resolveNumber(message: StartupGreyMessage, defaultValue: Number): Number? {
        val keyName = message.keyName ?: return defaultValue
        return ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor(moduleCode)
            .getNumber(keyName, defaultValue)
    }

    override fun resolveString(message: StartupGreyMessage, defaultValue: String): String? {
        val keyName = message.keyName ?: return defaultValue
        return ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor(moduleCode)
            .getString(keyName, defaultValue)
    }
}
