/*
 * Grey strategy backed by cached A/B test results. Boolean and number lookups just echo the
 * default. String lookups read the message's key from the version arguments of the configured
 * experiment, falling back to defaultVersionID.
 */
package com.cytavel.startupprotect.grey

import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.startupprotect.protection.StartupProtectionManager

/**
 * AbTest 方案
 * @property moduleCode String
 * @property experimentId String AbTest实验ID
 * @property defaultVersionID String AbTest默认版ID
 */
class AbTestGreyWrapper(
    var moduleCode: String = "Platform",
    var experimentId: String,
    var defaultVersionID: String
) : GreyConfigInterface {

    /**
     * Ignores the message and returns the supplied default unchanged.
     */
    override fun resolveBoolean(message: StartupGreyMessage, defaultValue: Boolean): Boolean? {
        return defaultValue
    }

    override fun resolveNumber(message: StartupGreyMessage, defaultValue: Number): Number? {
        return defaultValue
    }

    override fun resolveString(message: StartupGreyMessage, defaultValue: String): String? {
        // A message without a key name has nothing to look up, so the default comes back.
        val keyName = message.keyName ?: return defaultValue

        // The cache query needs an application context, so before the application is set the
        // default is returned.
        if (StartupProtectionManager.getApplication() == null) {
            return defaultValue
        }

        // Yields null when versionArgs is null or lacks the key; unlike the early returns, the
        // default is not substituted here.
        return CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            StartupProtectionManager.getApplication()!!.applicationContext,
            experimentId,
            defaultVersionID,
            null,
            null
        ).versionArgs?.get(keyName)
    }
}
