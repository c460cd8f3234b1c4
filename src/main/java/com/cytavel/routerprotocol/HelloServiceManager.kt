/*
 * Initializes every IModule service the router returns, in list order. Before that, the module
 * registered under APPBusinessServiceImplKey is swapped to the front. Each module runs inside its
 * own try block, so an exception is printed and the remaining modules still start. Thread CPU time
 * is measured for each module, and a module that takes over 50 ms is logged at debug level.
 */
package com.cytavel.routerprotocol

import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.routerprotocol.service.IModule
import com.sankuai.waimai.router.Router
import kotlin.jvm.JvmStatic

object HelloServiceManager {

    @JvmStatic
    fun initialize(application: Application, args: Bundle) {
        initModules(Router.getAllServices(IModule::class.java), application, args)
    }

    /**
     * 把APPBusinessServiceImplKey对应的模块移到列表第一个去初始化
     */
    private fun moveAppBusinessServiceToFront(moduleList: MutableList<IModule>) {
        // Without that keyed service, nothing is reordered.
        val topModule = Router.getService(IModule::class.java, "APPBusinessServiceImplKey") ?: return

        val topModuleName = topModule.javaClass.simpleName
        var tmpIndex: Int? = null
        for (i in 0 until moduleList.size) {
            if (moduleList[i].javaClass.simpleName == topModuleName) {
                tmpIndex = i
                break
            }
        }

        // If the module is not found or is already first, the list stays unchanged.
        if (tmpIndex == null || tmpIndex == 0) {
            return
        }
        val tmpModule = moduleList[tmpIndex]
        // This is a swap, not a move: [A, B, C] with C keyed becomes [C, B, A].
        moduleList[tmpIndex] = moduleList[0]
        moduleList[0] = tmpModule
    }

    private fun initModules(
        moduleList: MutableList<IModule>?,
        application: Application,
        args: Bundle
    ) {
        if (moduleList != null) {
            //把APPBusinessServiceImplKey对应的模块移到列表第一个去初始化
            moveAppBusinessServiceToFront(moduleList)
            for (module in moduleList) {
                try {
                    // currentThreadTimeMillis counts this thread's CPU time, not wall time, so
                    // waiting inside initialize is not counted.
                    val startTs = SystemClock.currentThreadTimeMillis()
                    module.initialize(application, args)
                    val timeUsage = SystemClock.currentThreadTimeMillis() - startTs
                    if (timeUsage > 50) {
                        HiLogger.debug(
                            "ServiceManager",
                            "moduleName:${module.javaClass.simpleName} timeUsage:${SystemClock.currentThreadTimeMillis() - startTs}"
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
