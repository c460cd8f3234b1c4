/*
 * Reads the Platform module's hlrouter_account_cancel flag on every access, and returns false when
 * the flag is unset or null.
 */
package com.cytavel.userbundle.business.account.helper

import com.cytavel.configcenterclient.ConfigCenterManager

object AccountCancelABHelper {
    val isAccountCancelEnabled: Boolean
        get() {
            return ConfigCenterManager.getInstanceOrThrow()
                .getModuleConfigAccessor("Platform")
                .getBoolean("hlrouter_account_cancel", false) ?: false
        }
}
