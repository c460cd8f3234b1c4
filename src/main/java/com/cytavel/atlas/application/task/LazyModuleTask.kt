/*
 * Gets every ILazyModule service from the router and calls onLazyInitialize on each, passing the
 * application and a fresh empty Bundle, and logs each module.
 */
package com.cytavel.atlas.application.task

import android.app.Application
import android.os.Bundle

import com.talrelia.cknetworking.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.ILazyModule
import com.cytavel.startup.task.Task

class LazyModuleTask(val context: Application): Task() {
    override fun run() {
        // An exception from one module ends the loop, so the modules after it are not initialized.
        try{
            val modules = HelloRouter.getServices(ILazyModule::class.java)
            for(module in modules) {
                Logger.i("LazyModuleTask", "service:$module")
                module.onLazyInitialize(context, Bundle())
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
