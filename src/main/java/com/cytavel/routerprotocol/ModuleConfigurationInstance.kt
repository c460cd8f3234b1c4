/*
 * Gives one shared ModulesConfiguration, fetched from ModuleManager.CONFIGURATION on first access
 * and then reused.
 */
package com.cytavel.routerprotocol

import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager
import com.cytavel.transactorlibrary.modulebridge.kernal.ModulesConfiguration

object ModuleConfigurationInstance {

    val configuration: ModulesConfiguration by lazy { ModuleManager.CONFIGURATION }
}
