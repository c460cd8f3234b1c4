/*
 * Hooks startup protection into the action queue: the configuration-update callback refreshes the
 * manager's remote config, and the action reports a fixed priority of 2.
 */
package com.cytavel.startupprotect.protection

import android.content.Context

import com.cytavel.actionqueue.IActionPriority
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration

class StartupProtectionAction : IActionPriority, IActionUpdateConfiguration {
    override fun asyncUpdateConfiguration(context: Context) {
        StartupProtectionManager.updateRemoteConfig()
    }

    override fun priority(): Int {
        return 2
    }
}
